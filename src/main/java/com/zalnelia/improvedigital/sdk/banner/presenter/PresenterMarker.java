/*
 * Declares an empty final class with no fields or methods.
 */
package com.zalnelia.improvedigital.sdk.banner.presenter;

public final class PresenterMarker {
}
