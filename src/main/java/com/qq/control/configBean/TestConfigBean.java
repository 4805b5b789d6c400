package com.qq.control.configBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The A/B config answer: its list of experiments.
 */
public class TestConfigBean {
    private List<AbTest> abTest = new ArrayList<>();

    public List<AbTest> getAbTest() {
        return abTest;
    }

    @Override
    public String toString() {
        return abTest.isEmpty() ? "" : "TestConfigBean{abTest=" + abTest.size() + "}";
    }
}
