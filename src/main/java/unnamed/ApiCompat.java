/*
 * Chooses one CompatImpl when the class loads: LegacyCompatImpl when the known SDK level is below
 * 34, otherwise ModernCompatImpl, including when the level is unknown.
 */
package unnamed;

public abstract class ApiCompat {

  public static final CompatImpl ARGUMENT;

  static {
    Integer sdkInt = SdkVersion.sdkInt;
    // A null sdkInt fails the first test and so picks ModernCompatImpl.
    ARGUMENT = sdkInt != null && sdkInt.intValue() < 34
        ? new LegacyCompatImpl()
        : new ModernCompatImpl();
  }

  public ApiCompat() {}

  public ApiCompat(int i) {}
}
