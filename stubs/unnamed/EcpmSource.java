package unnamed;

/** Stand-in for the ad SDK's figures of a loaded ad; the stand-in's ads earn nothing. */
public class EcpmSource {
    private final String adId;
    private final String sourceId;
    private final long snowflakeId;

    EcpmSource(String adId, String sourceId, long snowflakeId) {
        this.adId = adId;
        this.sourceId = sourceId;
        this.snowflakeId = snowflakeId;
    }

    public String adId() {
        return adId;
    }

    public String sourceId() {
        return sourceId;
    }

    public String snowflakeId() {
        return Long.toString(snowflakeId);
    }

    public double ecpm() {
        return 0;
    }
}
