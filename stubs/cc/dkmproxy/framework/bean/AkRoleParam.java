// Stand-in for the DKM channel SDK (not served by any registry): the role that a report is about.
// It holds what is set.
package cc.dkmproxy.framework.bean;

public class AkRoleParam {

	private String roleId, roleName, roleLevel, serverId, serverName;

	public void setRoleId(String roleId) { this.roleId = roleId; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public void setServerName(String serverName) { this.serverName = serverName; }

	@Override
	public String toString() {
		return "AkRoleParam{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
				+ ", serverId=" + serverId + ", serverName=" + serverName + "}";
	}
}
