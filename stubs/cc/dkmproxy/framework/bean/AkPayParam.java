// Stand-in for the DKM channel SDK (not served by any registry): the order that a payment is for.
// It holds what is set.
package cc.dkmproxy.framework.bean;

public class AkPayParam {

	private String cpBill, productId, productName, productDesc, serverId, serverName;
	private String roleId, roleName, roleLevel, price, extension;

	public void setCpBill(String cpBill) { this.cpBill = cpBill; }
	public void setProductId(String productId) { this.productId = productId; }
	public void setProductName(String productName) { this.productName = productName; }
	public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
	public void setPrice(String price) { this.price = price; }
	public void setExtension(String extension) { this.extension = extension; }

	@Override
	public String toString() {
		return "AkPayParam{cpBill=" + cpBill + ", productId=" + productId + ", productName=" + productName
				+ ", productDesc=" + productDesc + ", serverId=" + serverId + ", serverName=" + serverName
				+ ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
				+ ", price=" + price + ", extension=" + extension + "}";
	}
}
