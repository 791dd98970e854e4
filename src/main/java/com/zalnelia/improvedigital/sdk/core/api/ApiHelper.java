/*
 * Declares an empty final class; ApiClient holds an instance of it.
 */
package com.zalnelia.improvedigital.sdk.core.api;

public final class ApiHelper {
}
