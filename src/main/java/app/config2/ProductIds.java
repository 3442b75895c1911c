/*
 * Bundles five subscription product identifiers into one object and builds three fixed static
 * instances, the default, alternate and tertiary sets. Each static field is created once at class
 * load by its matching factory method, and the getters simply read the public fields, which stay
 * writable.
 */
package app.config2;

public class ProductIds {

    public String basicProductId;
    public String professionalPlusProductId;
    public String premiumProductId;
    public String professionalProductId;
    public String streamForFreeProductId;

    /**
     * Created when the class first loads; EnvironmentHolder starts from this instance.
     */
    public static final ProductIds DEFAULT_PRODUCTS = createDefaultProducts();
    public static final ProductIds PRODUCTS_ALTERNATE = createAlternateProducts();
    public static final ProductIds PRODUCTS_TERTIARY = createTertiaryProducts();

    /**
     * Argument order differs from field order: the stream-for-free ID comes first and
     * professional-plus last, so each factory's first string becomes streamForFreeProductId and
     * its fifth becomes professionalPlusProductId.
     */
    public ProductIds(String streamForFreeProductId, String basicProductId, String premiumProductId, String professionalProductId, String professionalPlusProductId) {

        this.streamForFreeProductId = streamForFreeProductId;
        this.basicProductId = basicProductId;
        this.premiumProductId = premiumProductId;
        this.professionalProductId = professionalProductId;
        this.professionalPlusProductId = professionalPlusProductId;
    }

    /**
     * Each call builds a new instance; only the static constants are shared.
     */
    public static ProductIds createAlternateProducts() {
        return new ProductIds(
                "2c92c0f95bae621a015bb90596db2a15",
                "2c92c0f95c65768c015c827ccc031c64",
                "2c92c0f95bae621a015bb90596b72a0f",
                "2c92c0f95bae621a015bb90596e52a17",
                "2c92c0f95bae621a015bb90596d22a13"
        );
    }

    public static ProductIds createDefaultProducts() {
        return new ProductIds(
                "2c92a0f94f734499014f8b15bed746f8",
                "2c92a0ff5c63fae2015c9baba7b51db9",
                "2c92a0fb4f7356aa014f8b1fffd8373f",
                "2c92a0f94f734497014f8b28690c1f0f",
                "2c92a0fb4fdedfbc014fdfacd08e72e3"
        );
    }

    /**
     * Same argument layout as the other factories: stream-for-free, basic, premium, professional,
     * professional-plus.
     */
    public static ProductIds createTertiaryProducts() {
        return new ProductIds(
                "2c92c0f94eb42cb2014eba2cc8a04dd5",
                "2c92c0f95c65768c015c680091bb367f",
                "2c92c0f84f0540f3014f078f71a065d6",
                "2c92c0f94f054902014f0799732a668b",
                "2c92c0f84fd7e46a014fdfd53fdf5cc0"
        );
    }


    public String getBasicProductId() {
        return basicProductId;
    }

    public String getPremiumProductId() {
        return premiumProductId;
    }

    public String getProfessionalPlusProductId() {
        return professionalPlusProductId;
    }

    public String getProfessionalProductId() {
        return professionalProductId;
    }

    public String getStreamForFreeProductId() {
        return streamForFreeProductId;
    }
}
