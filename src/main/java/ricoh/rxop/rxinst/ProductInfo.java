package ricoh.rxop.rxinst;

class ProductInfo {
    private String targetVersion = null;
    private String type = null;
    private String productId = null;
    private String subApp = null;
    private String uiExist = null;
    private String arch = null;
    private String destination = null;
    private String name = null;
    private static final String SUB_APP_PREFIX;

    public ProductInfo(String targetVersion, String type, String productId, String subApp, String uiExist, String arch, String destination) {
        this.targetVersion = targetVersion;
        this.type = type;
        this.productId = productId;
        this.subApp = subApp;
        this.uiExist = uiExist;
        this.arch = arch;
        this.destination = destination;
        // The name is the sub-app without its two-character prefix
        if (subApp.startsWith(SUB_APP_PREFIX)) {
            this.name = subApp.substring(2);
            return;
        }
        this.name = subApp;
    }

    public String getTargetVersion() {
        if (this.targetVersion != null) return this.targetVersion;
        return "";
    }

    public String getType() {
        if (this.type != null) return this.type;
        return "";
    }

    public String getProductId() {
        if (this.productId != null) return this.productId;
        return "";
    }

    public String getSubApp() {
        if (this.subApp != null) return this.subApp;
        return "";
    }

    public String getUiExist() {
        if (this.uiExist != null) return this.uiExist;
        return "";
    }

    public String getArch() {
        if (this.arch != null) return this.arch;
        return "";
    }

    public String getDestination() {
        if (this.destination != null) return this.destination;
        return "";
    }

    public String getName() {
        if (this.name != null) return this.name;
        return "";
    }

    static {
        // XOR-decodes the packed prefix
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0)
        do {
            int keyIndex = index % 7;
            char c = keyIndex == 0 ? '\u000b' : (keyIndex == 1 ? 'p' : (keyIndex == 2 ? '9' : (keyIndex == 3 ? '\u0014' : (keyIndex == 4 ? '\u001b' : (keyIndex == 5 ? 'J' : 'C')))));
            chars[index] = (char)(chars[index] ^ c);
            ++index;
        } while (index < chars.length);
        SUB_APP_PREFIX = new String(chars).intern();
    }
}
