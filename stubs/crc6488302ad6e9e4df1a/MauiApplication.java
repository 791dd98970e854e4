/*
 * Stand-in for .NET MAUI's Java application base class (a host program, not rebuilt).
 */
package crc6488302ad6e9e4df1a;

public class MauiApplication extends android.app.Application {
}
