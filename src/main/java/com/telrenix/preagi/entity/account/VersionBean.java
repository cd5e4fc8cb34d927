/*
 * Describes one app release: version text, notes, an integer platform type, whether the upgrade is
 * mandatory, and the download address.
 */
package com.telrenix.preagi.entity.account;

import com.telrenix.preagi.entity.BaseBean;

public class VersionBean extends BaseBean {
    public String id;
    public String version;
    public String instructions;
    public int platformType;
    public boolean ifMandatoryUpgrade;
    public String downloadAddress;

    public VersionBean() {
    }

}
