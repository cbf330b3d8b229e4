/*
 * Reads and writes a device's settings over HTTP through a DeviceConnection, keeping the last-read
 * values in a Hashtable keyed by entries of a static string table. The constructor calls refresh,
 * which fetches a read page, parses it with ResponseParser and rebuilds the map. apply first
 * refreshes, merges the caller's values over the refreshed map, encodes them into a request body
 * and posts it to a write URL. The cookie store set in the constructor, or created when refresh
 * gets null, is kept in a field and reused by apply when no store is passed.
 */
package ricoh.rxop.rxconf;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.client.CookieStore;

public final class DateTimeSettings {

    /**
     * Holds 56 strings filled by the static initializer; its entries supply setting keys, response
     * markers, request field prefixes, fallback values and URL parts.
     */
    private static final String[] stringTable;
    private DeviceConnection client = null;
    /**
     * Cleared and refilled by refresh and replaced as a whole by apply, so callers should take
     * snapshots through current().
     */
    private Hashtable settings = new Hashtable();
    /**
     * Set by the constructor, replaced whenever refresh runs with null, and used by apply when no
     * store is passed to it.
     */
    private CookieStore cookieStore = null;

    /**
     * Constructor
     *
     * @param client 接続オブジェクト
     * @throws IOException 通信エラー
     */
    DateTimeSettings(DeviceConnection client, CookieStore cookie)
            throws IOException {
        this.client = client;
        this.cookieStore = cookie;
        // Loads settings once so current() has data right after construction; a failing request
        // makes the constructor throw IOException.
        refresh(cookie);
    }

    /**
     * 現在の設定を取得する
     *
     * @return 設定の連想配列
     */
    public Hashtable current() {
        // Returns a copy, so callers can edit the result and pass it to apply without changing the
        // cached map.
        return new Hashtable(this.settings);
    }

    /**
     * 設定を再取得する
     *
     * @throws IOException 通信エラー
     */
    public void refresh()
            throws IOException {
        // Passing null makes refresh ask the connection for a new cookie store.
        refresh(null);
    }

    /**
     * 設定を再取得する
     *
     * @param cookieStore クッキー（nullの場合は取得し直す）
     * @throws IOException 通信エラー
     */
    public void refresh(CookieStore cookieStore)
            throws IOException {
        // A null argument creates a new store and also replaces the kept one, so later apply calls
        // without cookies reuse it.
        if (cookieStore == null) {
            this.cookieStore = this.client.createCookieStore();
            cookieStore = this.cookieStore;
        }

        // The connection's secure flag picks which prefix and suffix pair is placed around the
        // host.
        String disp = this.client.request(this.client.secure, this.client.secure ? secureReadUrl[0] + this.client.host + secureReadUrl[1] : readUrl[0] + this.client.host + readUrl[1], cookieStore, null);

        // A page containing this marker is rejected before the map is cleared, so the previous
        // settings stay in place.
        if (disp.indexOf(stringTable[50]) != -1) {
            throw new IOException(stringTable[17]);
        }

        ResponseParser parser = new ResponseParser(disp);
        this.settings.clear();

        String enabled = parser.getString(stringTable[31], "");
        // The entry is stored only when the parser returns a non-null value.
        if (enabled != null) {
            this.settings.put(stringTable[13], enabled);
        }

        int month = parser.getInt(stringTable[44], "");
        int year = parser.getInt(stringTable[36], "");
        int day = parser.getInt(stringTable[23], "");
        // Day, month and year are joined into one string in that order, e.g. day 3, month 5 and
        // year 12 give "3512".
        this.settings.put(stringTable[35], day + "" + (month < 10 ? "" : "") + month + "" + (year < 10 ? "" : "") + year);

        boolean is12Hourtimer = false;
        int markerIndex = parser.getIndex(stringTable[7]);
        int limitIndex = parser.getIndex(stringTable[33]);
        // The flag is set only when the first marker is found before the second; if the second is
        // missing its index is -1, so the flag stays false.
        if (markerIndex != -1 && markerIndex < limitIndex) {
            is12Hourtimer = true;
        }

        int hour = parser.getInt(stringTable[32], "");
        int min = parser.getInt(stringTable[22], "");
        int sec = parser.getInt(stringTable[18], "");
        // Hour, minute and second are joined and one of two table suffixes is chosen by the flag,
        // e.g. 9, 5 and 7 with the flag set give "957" followed by stringTable[46].
        String time = (hour < 10 ? "" : "") + hour + "" + (min < 10 ? "" : "") + min + "" + (sec < 10 ? "" : "") + sec + (is12Hourtimer ? stringTable[46] : stringTable[15]);
        this.settings.put(stringTable[43], time);

        // These two entries are added only when skip returns true, so the map may lack their keys.
        if (parser.skip(stringTable[29])) {
            String sysname = parser.getString(stringTable[8], "");
            this.settings.put(stringTable[21], sysname);
        }
        if (parser.skip(stringTable[28])) {
            String epson = parser.getString(stringTable[0], "");
            this.settings.put(stringTable[4], epson);
        }

        parser.skip(stringTable[26]);
        // Unlike the other reads, this one falls back to a table entry instead of the empty
        // string.
        String timeZone = parser.getString(stringTable[34], stringTable[9]);
        this.settings.put(stringTable[25], timeZone);
        String use = parser.getString(stringTable[54], "");
        this.settings.put(stringTable[10], use);
    }

    /**
     * 新しい設定を適応する
     *
     * @param _settings 設定の連想配列
     * @throws IOException 通信エラー
     */
    public void apply(Hashtable _settings)
            throws IOException {
        apply(_settings, null);
    }

    /**
     * 新しい設定を適応する
     *
     * @param _settings 設定の連想配列
     * @param cookieStore クッキー（nullの場合は保持しているものを使う）
     * @throws IOException 通信エラー
     */
    public void apply(Hashtable _settings, CookieStore cookieStore)
            throws IOException {
        // Refreshing first makes the merge start from the device's current values; with a null
        // argument it also replaces the kept store used below.
        refresh(cookieStore);
        if (cookieStore == null) {
            cookieStore = this.cookieStore;
        }

        String data = "";
        Hashtable newSettings = new Hashtable();
        newSettings.putAll(this.settings);
        // Caller values override refreshed ones key by key; keys absent from _settings keep the
        // refreshed value.
        newSettings.putAll(_settings);

        // Read from the refreshed map, not the merged one, so a value the caller gives for this
        // key is ignored.
        String sysname = (String) this.settings.get(stringTable[11]);
        if (sysname != null) {
            data = data + stringTable[48] + sysname + "";
        }

        // The merged map must hold a String here; a null value throws NullPointerException before
        // any request is sent.
        String monthYearDay = (String) newSettings.get(stringTable[3]);
        int firstSeparator = monthYearDay.indexOf("");
        int secondSeparator = monthYearDay.indexOf("", firstSeparator + 1);
        // The date field is written only when a second separator is found; the three parsed
        // integers are emitted in the same order.
        if (secondSeparator != -1) {
            int month = Integer.parseInt(monthYearDay.substring(0, firstSeparator));
            int year = Integer.parseInt(monthYearDay.substring(firstSeparator + 1, secondSeparator));
            int day = Integer.parseInt(monthYearDay.substring(secondSeparator + 1));
            data = data + stringTable[27] + month + "" + year + "" + day;
        }

        String time = (String) newSettings.get(stringTable[40]);
        firstSeparator = time.indexOf("");
        secondSeparator = time.indexOf("", firstSeparator + 1);
        if (secondSeparator != -1) {
            // The last two characters select one of two table prefixes, and seconds are taken as
            // exactly two characters after the second separator, so a shorter string throws
            // StringIndexOutOfBoundsException.
            boolean eventTime = time.substring(time.length() - 2).equals(stringTable[20]);
            int hour = Integer.parseInt(time.substring(0, firstSeparator));
            int min = Integer.parseInt(time.substring(firstSeparator + 1, secondSeparator));
            int sec = Integer.parseInt(time.substring(secondSeparator + 1, secondSeparator + 3));
            data = data + stringTable[55] + (eventTime ? stringTable[20] : stringTable[30]) + hour + "" + min + "" + sec;
        }

        String date = (String) newSettings.get(stringTable[6]);
        // Absent values fall back to a table entry or the empty string; the stringTable[5] value
        // is appended even when null, which puts the text "null" in the body.
        data = data + stringTable[37] + (date != null ? date : stringTable[2]);
        String nextform = (String) newSettings.get(stringTable[49]);
        data = data + stringTable[38] + (nextform != null ? nextform : "");
        data = data + stringTable[47] + newSettings.get(stringTable[5]);
        String use = (String) newSettings.get(stringTable[12]);
        // This value must be non-null or length() throws NullPointerException.
        data = data + stringTable[45] + (use.length() == 1 ? "" : "") + use;
        // The read page is requested again with the same cookies immediately before the write.
        this.client.request(this.client.secure, this.client.secure ? secureReadUrl[0] + this.client.host + secureReadUrl[1] : readUrl[0] + this.client.host + readUrl[1], cookieStore, null);

        String disp = this.client.request(this.client.secure, this.client.secure ? secureWriteUrl[0] + this.client.host + secureWriteUrl[1] : writeUrl[0] + this.client.host + writeUrl[1], cookieStore, data);

        // The merged map is cached as soon as the write request returns, whatever the response
        // contains.
        this.settings = newSettings;
        // When the response contains this marker, the same body is sent once more with a table
        // entry in front of it.
        if (disp.indexOf(stringTable[14]) != -1) {
            this.client.request(this.client.secure, this.client.secure ? secureWriteUrl[0] + this.client.host + secureWriteUrl[1] : writeUrl[0] + this.client.host + writeUrl[1], cookieStore, stringTable[1] + data);
        }
    }

    /**
     * 設定の標準出力表示
     */
    public void print() {
        // Prints a header line, then one key and value line per entry, in the Hashtable's
        // unspecified enumeration order.
        System.out.println(stringTable[41] + getClass().getName() + stringTable[39]);
        for (Enumeration key = this.settings.keys(); key.hasMoreElements();) {
            String k = (String) key.nextElement();
            System.out.println(k + stringTable[19] + this.settings.get(k));
        }
    }

    static {

        // Slots that no decoded chunk reaches keep the empty string.
        String[] table = new String[56];
        java.util.Arrays.fill(table, "");
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = 'T';
        int pos = -1;
        boolean lastPart = false;
        if (encodedLength > 0)
        while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            // 文字位置に応じたキーでXORして復号する
            int index = 0;
            do {
                int key;
                // Each character is XORed with a key chosen by its position modulo 7, so the key
                // sequence repeats every seven characters.
                switch (index % 7) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 5;
                    break;
                case 4:
                    key = 40;
                    break;
                case 5:
                    key = 65;
                    break;
                default:
                    key = 33;
                    break;
                }
                chars[index] ^= key;
                index++;
            } while (index < chars.length);
            // Each decoded chunk fills the next slot, in order.
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            // The character after a chunk gives the next chunk's length; when the first source
            // runs out the second is processed once and then the loop ends.
            if (pos < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = 'E';
            pos = -1;
            lastPart = true;
        }
        // The URL arrays are built only after the table is complete, since each one is a prefix
        // and suffix pair taken from it.
        stringTable = table;
        secureReadUrl = new String[]{
            stringTable[52], stringTable[16]
        };
        readUrl = new String[]{
            stringTable[53], stringTable[24]
        };
        secureWriteUrl = new String[]{
            stringTable[53], stringTable[42]
        };
        writeUrl = new String[]{
            stringTable[53], stringTable[51]
        };
    }
    private static final String secureReadUrl[];
    private static final String readUrl[];
    private static final String secureWriteUrl[];
    private static final String writeUrl[];

}
