package com.renrilin.stepward.module.main.bean;

/** The figures of a loaded ad, posted to the backend as JSON. */
public class EcpmBean {
    private String adId;
    private String sourceId;
    private String snowflakeId;
    private String ecpm;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSnowflakeId(String snowflakeId) {
        this.snowflakeId = snowflakeId;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }
}
