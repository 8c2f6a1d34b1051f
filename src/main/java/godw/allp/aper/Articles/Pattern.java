/*
 * Serves as a general holder whose public fields cover several kinds of item: contacts and
 * payments, notifications and history, questions with four options and an answer, and app entries
 * with a link, logo, name and package name.
 */
package godw.allp.aper.Articles;

public class Pattern{
	public String name, contact, method, amount, date, status, notify,answer,historyname;
	/**
	 * This is the only int field, and nothing in this class sets it.
	 */
	public int rel;
	public String question, option_a, option_b, option_c, option_d;

	public String getAppLink() {return app_link;}
	public void setAppLink(String app_link) {this.app_link = app_link;}
	public String app_link;

	public String getAppLogo() {return app_logo;}

	public void setAppLogo(String app_logo) {this.app_logo = app_logo;}

	public String app_logo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setPackageName(String package_name) {
		this.package_name = package_name;
	}
	public void setAppName(String app_name) {
		this.app_name = app_name;
	}

	public String app_name, package_name;


}
