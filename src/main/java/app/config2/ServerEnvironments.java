/*
 * Defines the testing, acceptance and production server configurations and exposes them through
 * one static ENVIRONMENTS instance built at class load. All three share the same port, website
 * link and sign-up URL and differ only in host address; ServerConfigStore uses the production
 * entry as its default.
 */
package app.config2;

public class ServerEnvironments {

    public static final String PRODUCTION_SERVER_ADDRESS = "rest.vendor.example";
    public static final String ACCEPTANCE_SERVER_ADDRESS = "acceptance.vendor.example";
    public static final String TEST_SERVER_ADDRESS = "rest.test.vendor.example";
    public static final String SERVER_PORT = "443";
    public static final String WEBSITE_LINK = "https://www.vendor.example/website/";

    /**
     * Declared after the string constants it uses; those are compile-time constants, so they
     * already hold their values when createEnvironments runs.
     */
    public static final ServerEnvironments ENVIRONMENTS = createEnvironments();

    public ServerConfiguration testingConfiguration;
    public ServerConfiguration acceptanceConfiguration;
    public ServerConfiguration productionConfiguration;

    /**
     * Argument order is testing, acceptance, production, matching createEnvironments.
     */
    public ServerEnvironments(ServerConfiguration testingConfiguration, ServerConfiguration acceptanceConfiguration, ServerConfiguration productionConfiguration) {
        this.testingConfiguration = testingConfiguration;
        this.acceptanceConfiguration = acceptanceConfiguration;
        this.productionConfiguration = productionConfiguration;
    }

    public static ServerEnvironments createEnvironments() {
        return new ServerEnvironments(
                createTestingConfiguration(),
                createAcceptanceConfiguration(),
                createProductionConfiguration()
        );
    }

    public static ServerConfiguration createTestingConfiguration() {
        // Uses the four-argument constructor, so HTTPS is enabled, and WEBSITE_LINK fills the
        // account-address slot.
        return new ServerConfiguration(
                TEST_SERVER_ADDRESS,
                SERVER_PORT,
                WEBSITE_LINK,
                "https://start.partner.example/portal/NewLogin.aspx"
        );
    }

    public static ServerConfiguration createAcceptanceConfiguration() {
        return new ServerConfiguration(
                ACCEPTANCE_SERVER_ADDRESS,
                SERVER_PORT,
                WEBSITE_LINK,
                "https://start.partner.example/portal/NewLogin.aspx"
        );
    }

    /**
     * Each call makes a fresh object; the one held by ENVIRONMENTS is shared by every caller of
     * getProductionConfiguration.
     */
    public static ServerConfiguration createProductionConfiguration() {
        return new ServerConfiguration(
                PRODUCTION_SERVER_ADDRESS,
                SERVER_PORT,
                WEBSITE_LINK,
                "https://start.partner.example/portal/NewLogin.aspx"
        );
    }

    public ServerConfiguration getAcceptanceConfiguration() {
        return acceptanceConfiguration;
    }

    public ServerConfiguration getProductionConfiguration() {
        return productionConfiguration;
    }

    public ServerConfiguration getTestingConfiguration() {
        return testingConfiguration;
    }
}
