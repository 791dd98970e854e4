/*
 * Declares an empty final class with no fields or methods.
 */
package com.zalnelia.improvedigital.sdk.core.schedulers;

final public class Scheduler {
}
