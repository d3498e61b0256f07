/*
 * Ties each ad format constant to a fixed string, read through value or getValue().
 */
package ads;

public enum AdFormat {
    BANNER("banner"),
    VIDEO("video"),
    NATIVE("native-ads");

    public final String value;

    AdFormat(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
