/*
 * Holds one lookup result in three final strings that both result adapters read to fill their
 * rows; none of them is checked for null.
 */
package id.web.luqman.dev.kodeteleponindonesia.model;

/**
 * One row of tbl_kodenomor: the code (kode), its city or operator (kota) and its province or
 * "Operator Seluler" (provinsi).
 */
public class PhoneCode {

	private final String code;
	private final String city;
	private final String province;

	public PhoneCode(String code, String city, String province) {
		this.code = code;
		this.city = city;
		this.province = province;
	}

	public String getCode() {
		return code;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

}
