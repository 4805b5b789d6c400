/*
 * Gson fills one experiment per entry: texts for argument, group name and argument, experiment
 * name, version and version rule, channel, and start and end time, plus numbers for recover, open,
 * newUser and random.
 */
package com.qq.control.configBean;

/**
 * One experiment of the A/B config. Text fields are "" when absent.
 */
public class AbTest {
    private String arg = "";
    private String groupName = "";
    private String groupArg = "";
    private String exName = "";
    private String ver = "";
    private String verComparator = "";
    private String channel = "";
    /**
     * Start and end times stay as text; CommonUtils.stringToLong turns such text into milliseconds
     * and gives 0 when it does not parse.
     */
    private String sTime = "";
    private String eTime = "";
    /**
     * Number fields missing from the JSON stay 0.
     */
    private int recover;
    private int open;
    private int newUser;
    private int random;

    public String getArg() {
        return arg;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupArg() {
        return groupArg;
    }

    public String getExName() {
        return exName;
    }

    public String getVer() {
        return ver;
    }

    public String getVerComparator() {
        return verComparator;
    }

    public String getChannel() {
        return channel;
    }

    public String getSTime() {
        return sTime;
    }

    public String getETime() {
        return eTime;
    }

    public int getRecover() {
        return recover;
    }

    public int getOpen() {
        return open;
    }

    public int getNewUser() {
        return newUser;
    }

    public int getRandom() {
        return random;
    }
}
