/*
 * Holds one role report in string fields and checks that the required ones are filled.
 * DetectionParam tests sendtype, roleId, roleName, roleLevel and clientId in that order. vipLevel,
 * clientName, laborunion and extension are never checked.
 */
package com.pelnoria.union.android.entity;

/**
 * The game role being reported; clientId and clientName are the server.
 */
public class RoleInfo {

    private String sendtype;
    private String roleId;
    private String roleName;
    /**
     * Text, so any non-empty level counts as present; "0" passes the check.
     */
    private String roleLevel;
    private String vipLevel;
    private String clientId;
    private String clientName;
    private String laborunion;
    private String extension;

    public String getSendtype() {
        return sendtype;
    }

    public void setSendtype(String sendtype) {
        this.sendtype = sendtype;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setLaborunion(String laborunion) {
        this.laborunion = laborunion;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    // "success", or the name of the first empty required field
    public static String DetectionParam(RoleInfo info) {
        // The order of this array decides which name comes back when several fields are empty:
        // with both roleId and clientId null, the result is "roleId".
        String[][] fields = {{"sendtype", info.sendtype}, {"roleId", info.roleId}, {"roleName", info.roleName},
                {"roleLevel", info.roleLevel}, {"clientId", info.clientId}};
        for (String[] field : fields) {
            // A null or zero-length value fails, but a value of only spaces passes.
            if (field[1] == null || field[1].length() == 0) {
                return field[0];
            }
        }
        // Returned only when all five fields are non-empty. None of the checked field names is
        // "success", so the two kinds of result can't be mistaken for each other.
        return "success";
    }
}
