package constants;

/**
 * Pay type codes of templates. Written from the canvas's use only: the legacy TemplateInfo
 * saleType of a subscription template (0 is free).
 */
public final class PayTypeCodes {
    public static final int subscription = 2;

    private PayTypeCodes() {
    }
}
