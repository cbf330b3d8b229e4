/*
 * Builds a snapshot of one installed device app from up to three sources. An AppRecord supplies
 * the base fields. An optional AppStatusRecord with the same app name adds state, priority and
 * contact fields. A TypeJComponent with the same product ID later adds license and download data
 * through applyComponents or applyComponent. The static factories pair records with statuses by
 * name during construction, so component data must be applied afterwards. Many methods branch on
 * the shared static RicohJavaDevice.controlFlag, and print, detailPrint and debug render labeled
 * lines from a static label table.
 */
package ricoh.rxop.rxinst;

import org.apache.logging.log4j.Logger;

public final class RicohJavaDeviceApp
implements Debuggable
{
/** アプリ名 */
private String name 					= null;
/** プロダクトID */
private String productId				= null;
/** バージョン情報 */
private String version 					= null;
/** パス */
private String path						= null;
/** 自動起動 */
private String autoRun 					= null;
/** サイズ */
private String size						= null;
/** 有効期限 */
private String expDate					= null;
/** タイプ */
private RicohJavaDeviceAppType type		= null;
/** 説明 */
private String description				= "";
/** 状態 */
private RicohJavaDeviceAppState state 	= null;
/** 優先度 */
private RicohJavaDeviceAppPriority priority = null;
/** ベンダ */
private String vendor					= "";
/** Eメール */
private String email					= "";
/** 電話番号 */
private String telephone				= "";
/** FAX */
private String fax						= "";
/** 詳細説明 */
private String detailDescription		= "";
/** アクティベーション有効期限 */
private String activationExpDate		= null;
/** コンポーネントID */
private String componentId				= "";
/** 更新情報 */
private String updated					= "";
/** サマリ */
private String summary					= "";
/**ダウンロード日付 */
private String downloadDate				= "";
/** ダウンロード実行者 */
private String downloadExecutioner		= "";
/** 最新の更新実行者 */
private String latestUpdateExecutioner	= "";
/** アクティベート済みか */
private boolean activated;
/** have been validated */
private boolean validated;
/** license UID */
private String licenseUid				= "";
/** updatable date */
private String updatableDate			= "";
/** APKカテゴリ */
private String apkCategory;
/**
 * Set by applyComponent even on its nonzero-flag path, unlike the other component fields.
 */
private String appEdited				= "";
/**
 * Builds from the record alone; with a zero flag the constructor stops after the record fields, so
 * state, priority and activationExpDate stay null and the status strings stay empty.
 */
static RicohJavaDeviceApp create(AppRecord r) {
	return new RicohJavaDeviceApp(r, null);
}
/**
 * Returns null instead of an app when the two app names differ, so callers must check the result;
 * both arguments must be non-null because getAppName is called on each.
 */
static RicohJavaDeviceApp createMatching(AppRecord  r, AppStatusRecord s) {
	if (r.getAppName().equals(s.getAppName()))
		return new RicohJavaDeviceApp(r, s);
	return null;
}
/**
 * Passing null statuses sends createAllMatching to its status-free branch, so each element is
 * built from its record alone; a null array yields an empty array when the flag is zero.
 */
static RicohJavaDeviceApp[] createAll(AppRecord[] r)
{
	return createAllMatching(r, null);
}
static RicohJavaDeviceApp[] createAllMatching( AppRecord[] records, AppStatusRecord[] statuses)
{
int flag = RicohJavaDevice.controlFlag, i;
	// Pairing is attempted only when there are at least as many statuses as records; otherwise the
	// statuses are ignored entirely.
	if (flag == 0 && records != null && statuses != null && records.length <= statuses.length)
	{
		RicohJavaDeviceApp[] apps = new RicohJavaDeviceApp[records.length];
		// Each record is matched by scanning all statuses, so a later status with the same name
		// overwrites an earlier match, and an unmatched record leaves its slot null. For records
		// [A, B] and statuses [B, A, C], apps[0] pairs A with statuses[1] and apps[1] pairs B with
		// statuses[0].
		for (i = 0; i < records.length; i++)
		{
		int j;
			for (j = 0; j < statuses.length; j++)
			{
				if (records[i].getAppName().equals(statuses[j].getAppName()))
					apps[i] = new RicohJavaDeviceApp(records[i], statuses[j]);
			}
		}
		return apps;
	}
	// A null record array yields an empty array rather than null on the zero path.
	if (flag == 0 && records == null)
		return new RicohJavaDeviceApp[0];

	// 状態情報なしで生成する
	RicohJavaDeviceApp[] apps = new RicohJavaDeviceApp[records.length];
	// Reached when statuses are null or fewer than the records; with a nonzero flag the loop stops
	// after the first element, leaving later slots null.
	for (i = 0; i < records.length; i++)
	{
		apps[i] = new RicohJavaDeviceApp(records[i], null);
		if (flag != 0)
			break;
	}
	return apps;
}
/**
 * 各コンポーネントを、プロダクトIDが最初に一致したアプリへ反映する。
 *
 * @return  コンポーネント情報を反映した同じ配列
 */
static RicohJavaDeviceApp[] applyComponents(RicohJavaDeviceApp[] apps, Component[] comps){
int flag = RicohJavaDevice.controlFlag;
	for (int i=0; (i < comps.length) && (flag == 0); i++){
	// Every component is cast to TypeJComponent, so a component of another type raises
	// ClassCastException.
	TypeJComponent typeJComponent = (TypeJComponent)comps[i];
		for (int j=0; (j < apps.length) && (flag == 0 ); j++){
		boolean b = typeJComponent.getProductId().equals(apps[j].getProductID());
			if (flag != 0)
				break;
			// Only the first app with a matching product ID receives the component: for apps [X,
			// Y] both with ID P, X is updated and Y is left unchanged.
			if (b){
				apps[j].applyComponent(typeJComponent);
				if (flag == 0)
					break;
			}
		}
	}
	// The array is updated in place and the same reference is returned.
	return apps;
}
/**
 * Resets each field to its declared default before copying. productId comes from the record's
 * getAppName and name from getAppId, which matters because the factories pair records and statuses
 * by getAppName.
 */
private RicohJavaDeviceApp(AppRecord record, AppStatusRecord statusRecord)
{
int flag = RicohJavaDevice.controlFlag;
	this.name = null;
	this.version = null;
	this.path = null;
	this.autoRun = null; this.size = null; this.expDate = null;
	this.type = null; this.description = ""; this.state = null;
	this.priority = null; this.vendor = ""; this.email = "";
	this.telephone = ""; this.fax = ""; this.detailDescription = "";
	this.activationExpDate = null; this.componentId = "";
	this.updated = ""; this.summary = ""; this.downloadDate = "";
	this.downloadExecutioner = "";
	this.latestUpdateExecutioner = ""; this.licenseUid = "";
	this.updatableDate = ""; this.appEdited = "";
	this.productId = record.getAppName();
	this.name = record.getAppId();
	this.version = record.getVersion();
	this.path = record.getVendor();
	this.autoRun = record.getDescription();
				this.size = record.getPath();
					this.expDate = record.getEntryClass();
	this.type = record.getType();
	
	if (flag == 0) {
		if (statusRecord == null)
			return;
		// A matching status replaces name with its own getAppId and fills the status-only fields.
		this.name = statusRecord.getAppId();
		this.description = statusRecord.getPath();
		this.state = statusRecord.getState();
		this.priority = statusRecord.getPriority();
		this.vendor = statusRecord.getIcon();
		this.email = statusRecord.getLicense();
		this.telephone = statusRecord.getAuthor();
		this.fax = statusRecord.getSummary();
		this.detailDescription = statusRecord.getUrl();
	}
				// activationExpDate is read after the zero-flag block, so on the zero path it is
				// set only when a status is given.
				this.activationExpDate = statusRecord.getHelp();
}
/**
 * On the zero path the component is ignored unless its product ID equals this app's, so a direct
 * call keeps the same rule as applyComponents; productId must be non-null here.
 */
void applyComponent(TypeJComponent typeJComponent){
int flag = RicohJavaDevice.controlFlag;
	if (flag == 0) {
		if (!this.productId.equals(typeJComponent.getProductId()))
			return;

		this.componentId = typeJComponent.getId();
		this.updated = typeJComponent.getUpdated();
		this.summary = typeJComponent.getSummary();
		this.downloadDate = typeJComponent.getDownloadDate();
		this.downloadExecutioner = typeJComponent.getDownloadExecutioner();
		this.latestUpdateExecutioner = typeJComponent.getLatestUpdateExecutioner();
		this.activated = typeJComponent.isActivated();
		this.validated = typeJComponent.isValidated();
		this.licenseUid = typeJComponent.getLicenseUID();
		this.updatableDate = typeJComponent.getUpdatableDate();
		this.apkCategory = typeJComponent.getApkCategory();
	}
	// appEdited is written whenever the product-ID check does not return early, including the
	// nonzero-flag path where no other field changes.
	this.appEdited = typeJComponent.getAppEdited();
}
/**
 * With a zero flag a null autoRun comes back as an empty string; with a nonzero flag the raw
 * field, possibly null, is returned. The String getters below that read the flag follow the same
 * rule.
 */
public String getAutoRun()
{
int flag = RicohJavaDevice.controlFlag;
if (!(flag  == 0) || (!(flag == 0) || this.autoRun != null))
																	return this.autoRun;
	return "";
}
/**
 * Compares the raw field against a label-table entry rather than using getAutoRun, so autoRun must
 * be non-null.
 */
public boolean isAutoRun()
{
	return this.autoRun.equals(strings[30]);
}
public String getExpDate()
{
int flag = RicohJavaDevice.controlFlag;
																	if (
				flag != 0 || this.expDate != null)
		return this.expDate;
	return "";
}
public String getActivationExpDate()
{
int flag = RicohJavaDevice.controlFlag;
if (!(flag  == 0) || (!(flag == 0) || this.activationExpDate != null))
															return this.activationExpDate;
	return "";
}
public String getName()
{
int flag = RicohJavaDevice.controlFlag;
if (!(flag  == 0) || (!(flag == 0) || this.name != null))
																	return this.name;
	return "";
}
public String getPath()
{
int flag = RicohJavaDevice.controlFlag;
																	if (
				flag != 0 || this.path != null)
		return this.path;
	return "";
}
public String getProductID()
{
int flag = RicohJavaDevice.controlFlag;
if (!(flag  == 0) || (!(flag == 0) || this.productId != null))
															return this.productId;
	return "";
}
public String getSize()
{
int flag = RicohJavaDevice.controlFlag;
																	if (
				flag != 0 || this.size != null)
		return this.size;
	return "";
}
/**
 * Returns the raw enum with no default applied, unlike the String getters.
 */
public RicohJavaDeviceAppType getType()
{
	return this.type;
}
public String getVersion()
{
int flag = RicohJavaDevice.controlFlag;
																	if (
				flag != 0 || this.version != null)
		return this.version;
	return "";
}
public String getDescription()
{
int flag = RicohJavaDevice.controlFlag;
																	if (
				flag != 0 || this.description != null)
		return this.description;
	return "";
}
public String getDetailDescription()
{
int flag = RicohJavaDevice.controlFlag;
if (!(flag  == 0) || (!(flag == 0) || this.detailDescription != null))
													return this.detailDescription;
	return "";
}
public String getEmail()
{
int flag = RicohJavaDevice.controlFlag;
																	if (
				flag != 0 || this.email != null)
		return this.email;
	return "";
}
public String getFax()
{
int flag = RicohJavaDevice.controlFlag;
																	if (
				flag != 0 || this.fax != null)
		return this.fax;
	return "";
}
public RicohJavaDeviceAppPriority getPriority()
{
	return this.priority;
}
/**
 * Identity comparison against the enum constant, so a null priority yields false instead of
 * throwing.
 */
public boolean isPriority()
{
	return RicohJavaDeviceAppPriority.ENABLE ==
		this.priority;
}
public RicohJavaDeviceAppState getState()
{
	return this.state;
}
/**
 * Same identity comparison as isPriority: a null state yields false for both isActive and isPause.
 */
public boolean isActive()
{
	return RicohJavaDeviceAppState.ACTIVE ==
		this.state;
}
public boolean isPause()
{
	return RicohJavaDeviceAppState.PAUSE ==
		this.state;
}
public String getTelephone()
{
int flag = RicohJavaDevice.controlFlag;
																	if (
				flag != 0 || this.telephone != null)
		return this.telephone;
	return "";
}
public String getVendor()
{
int flag = RicohJavaDevice.controlFlag;
if (!(flag  == 0) || (!(flag == 0) || this.vendor != null))
															return this.vendor;
	return "";
}
/**
 * Component getters return raw fields: empty strings until applyComponent runs, except
 * apkCategory, which stays null.
 */
public String getId(){
	return this.componentId;
}
public String getUpdated(){
	return this.updated;
}
public String getSummary(){
	return this.summary;
}
public String getDownloadDate(){
	return this.downloadDate;
}
public String getDownloadExecutioner(){
	return this.downloadExecutioner;
}
public boolean isActivated(){
	return this.activated;
}
public boolean isValidated(){
	return this.validated;
}
public String getLicenseUid(){
	return this.licenseUid;
}
public String getUpdatableDate(){
	return this.updatableDate;
}
public String getApkCategory(){
	return this.apkCategory;
}
public String getLatestUpdateExecutioner(){
	return this.latestUpdateExecutioner;
}
public String getEdited(){
	return this.appEdited;
}

/**
 * Overloads rather than overrides Object.equals, so collections never call it. Compares name,
 * productId, expDate, path, size, type and version in that order and stops at the first
 * difference. It reads the raw fields, so the receiver's fields must be non-null.
 */
public boolean equals(RicohJavaDeviceApp ricohJavaDeviceApp)
{
int flag = RicohJavaDevice.controlFlag;
boolean bool = this.name.equals(ricohJavaDeviceApp.name);
	// With a nonzero flag only the names are compared.
	if (flag != 0)
		return bool;
	if (bool != true)
		return false;
	bool = this.productId.equals(ricohJavaDeviceApp.productId);
	if (bool != true)
		return false;
	bool = this.expDate.equals(ricohJavaDeviceApp.expDate);
	if (bool != true)
		return false;
	bool = this.path.equals(ricohJavaDeviceApp.path);
	if (bool != true)
		return false;
	bool = this.size.equals(ricohJavaDeviceApp.size);
	if (bool != true)
		return false;
	bool = this.type.equals(ricohJavaDeviceApp.type);
	if (bool != true)
		return false;
	bool = this.version.equals(ricohJavaDeviceApp.version);
	if (bool != true)
		return false;
	return true;
}
/**
 * Appends a header and seven labeled lines to the caller's buffer; fields are concatenated raw, so
 * a null field appears as the text null.
 */
public void print(StringBuffer buffer)
{
	buffer.append(strings[18]);
	buffer.append(strings[39] + this.name + "\n");
	buffer.append(strings[50] + this.productId + "\n");
	buffer.append(strings[4] + this.version + "\n");
	buffer.append(strings[29] + this.type + "\n");
	buffer.append(strings[23] + this.state + "\n");
	buffer.append(strings[48] + this.priority + "\n");
	buffer.append(strings[26] + this.autoRun + "\n");
}
/**
 * Same layout as print but covers every field, including the component data.
 */
public void detailPrint(StringBuffer buffer)
{
	buffer.append(strings[42]);
	buffer.append(strings[39] + this.name + "\n");
	buffer.append(strings[50] + this.productId + "\n");
	buffer.append(strings[4] + this.version + "\n");
	buffer.append(strings[29] + this.type + "\n");
	buffer.append(strings[23] + this.state + "\n");
	buffer.append(strings[48] + this.priority + "\n");
	buffer.append(strings[26] + this.autoRun + "\n");
	buffer.append(strings[54] + this.expDate + "\n");
	buffer.append(strings[19] + this.activationExpDate + "\n");
	buffer.append(strings[24] + this.path + "\n");
	buffer.append(strings[38] + this.size + "\n");
	buffer.append(strings[0] + this.description + "\n");
	buffer.append(strings[56] + this.vendor + "\n");
	buffer.append(strings[17] + this.email + "\n");
	buffer.append(strings[60] + this.telephone + "\n");
	buffer.append(strings[31] + this.fax + "\n");
	buffer.append(strings[43] + this.detailDescription + "\n");
	buffer.append(strings[32] + this.componentId + "\n");
	buffer.append(strings[27] + this.updated + "\n");
	buffer.append(strings[13] + this.summary + "\n");
	buffer.append(strings[21] + this.downloadDate + "\n");
	buffer.append(strings[22] + this.downloadExecutioner + "\n");
	buffer.append(strings[46] + this.latestUpdateExecutioner + "\n");
	buffer.append(strings[1] + this.activated + "\n");
	buffer.append(strings[2] + this.validated + "\n");
	buffer.append(strings[49] + this.licenseUid + "\n");
	buffer.append(strings[35] + this.updatableDate + "\n");
	buffer.append(strings[33] + this.apkCategory + "\n");
	buffer.append(strings[47] + this.appEdited + "\n");
	// Increments the shared RicohJavaDevice.controlFlag whenever it is already nonzero, which
	// changes the branch every flag-reading method takes afterwards.
	if (RicohJavaDevice.controlFlag != 0)
		RicohJavaDevice.controlFlag++;
}
/**
 * On the zero path a null logger makes the method return at once; otherwise each field except
 * apkCategory is logged at debug level, one line each.
 */
@Override
public void debug(Logger logger)
{
int flag = RicohJavaDevice.controlFlag;
	if (flag == 0) {
		if (logger == null)
			return;
		logger.debug(strings[10]);
		logger.debug(strings[14] + this.name);
		logger.debug(strings[58] + this.productId);
		logger.debug(strings[8] + this.version);
		logger.debug(strings[28] + this.type);
		logger.debug(strings[6] + this.state);
		logger.debug(strings[51] + this.priority);
		logger.debug(strings[12] + this.autoRun);
		logger.debug(strings[34] + this.expDate);
		logger.debug(strings[36] + this.activationExpDate);
		logger.debug(strings[55] + this.path);
		logger.debug(strings[53] + this.size);
		logger.debug(strings[52] + this.description);
		logger.debug(strings[44] + this.vendor);
		logger.debug(strings[25] + this.email);
		logger.debug(strings[9] + this.telephone);
		logger.debug(strings[41] + this.fax);
		logger.debug(strings[20] + this.detailDescription);
		logger.debug(strings[45] + this.componentId);
		logger.debug(strings[37] + this.updated);
		logger.debug(strings[57] + this.summary);
		logger.debug(strings[7] + this.downloadDate);
		logger.debug(strings[3] + this.downloadExecutioner);
		logger.debug(strings[15] + this.latestUpdateExecutioner);
		logger.debug(strings[16] + this.activated);
		logger.debug(strings[40] + this.validated);
		logger.debug(strings[59] + this.licenseUid);
		logger.debug(strings[11] + this.updatableDate);
	}
	// appEdited is logged outside the zero-flag block, so it is the only line written when the
	// flag is nonzero.
	logger.debug(strings[5] + this.appEdited);
}

/**
 * Label table used by print, detailPrint, debug and isAutoRun, filled once by the static
 * initializer below.
 */
private static final String strings[];

// 文字列テーブルの復号（長さ付きの区切りを2つの断片から順に読み出す）
static{
// Sixty-one slots cover the highest index used, 60; prefilling with empty strings keeps any
// unfilled slot from being null.
String[] decoded = new String[61];
java.util.Arrays.fill(decoded, "");
int j = 0;
String s = "";
int l = s.length();
int c = 13;
int d = -1;
boolean second = false;
	// Decoding runs only when the source text is non-empty; each later piece's length is read from
	// the character after the previous piece, and the first piece is 13 characters long for the
	// first source and 12 for the second.
	if (l > 0)
	while (true) {
		String t = s.substring(++d, d + c);
		char[] cArray = t.toCharArray();
		for (int i = 0; i < cArray.length; i++) {
		int k;
			// Each character is XORed with one of seven keys chosen by its position modulo 7, and
			// each finished piece is interned.
			switch (i % 7) {
				case 0:
					k = 96;
					break;
				case 1:
					k = 4;
					break;
				case 2:
					k = 53;
					break;
				case 3:
					k = 82;
					break;
				case 4:
					k = 108;
					break;
				case 5:
					k = 44;
					break;
				default:
					k = 107;
					break;
			}
			cArray[i] = (char)(cArray[i] ^ k);
		}
		decoded[j++] = new String(cArray).intern();
		if ((d += c) < l) {
			c = s.charAt(d);
			continue;
		}
		// Once the first source is used up, the loop switches to the second source and stops when
		// that one ends too.
		if (second)
			break;
		second = true;
		s = "";
		l = s.length();
		c = 12;
		d = -1;
	}
	strings = decoded;
}
	
}
