package com.obtetro.billing.bean.xsolla;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payment page settings; mode "sandbox" for test payments, absent for live ones.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class XsollaSetting {

    @JsonProperty("project_id")
    private Long projectId;
    @JsonProperty("external_id")
    private String externalOrderId;
    private String language;
    private String mode;

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getExternalOrderId() {
        return externalOrderId;
    }

    public void setExternalOrderId(String externalOrderId) {
        this.externalOrderId = externalOrderId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
