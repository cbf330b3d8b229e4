package ricoh.rxop.rxconf;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.client.CookieStore;

/**
 *
 * 主機對應IPv4設定的主要功能建立
 *
 */

public final class IPv4Settings
{
    private static final String[] keys;

    static {
        // The string table is stored as XOR-scrambled, length-prefixed chunks in two parts.
        String[] table = new String[136];
        java.util.Arrays.fill(table, "");
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0010';
        int pos = -1;
        boolean lastPart = false;
        if (packedLength > 0)
        while (true) {
            pos++;
            table[count++] = decode(packed.substring(pos, pos + chunkLength));
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0005';
            pos = -1;
            lastPart = true;
        }
        keys = table;
    }

    private static String decode(String chunk)
    {
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 68;
                    break;
                case 1:
                    mask = 122;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 3:
                    mask = 14;
                    break;
                case 4:
                    mask = 61;
                    break;
                case 5:
                    mask = 44;
                    break;
                default:
                    mask = 25;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < length);
        return new String(chars).intern();
    }

    private static final String[] secureQueryUrl
        = {keys[15], keys[51]};

    private static final String[] queryUrl
        = {keys[90], keys[54]};

    private static final String[] secureSubmitUrl
        = {keys[90], keys[52]};

    private static final String[] submitUrl
        = {keys[90], keys[18]};

    private DeviceConnection session = null;
    private Hashtable settings = new Hashtable();
    private CookieStore cookieStore = null;

    IPv4Settings(DeviceConnection session, CookieStore cookieStore)
        throws IOException
    {
        this.session = session;
        this.cookieStore = cookieStore;
        refresh(cookieStore);
    }

    /**
     * 取得目前的IPv4設定，以Hashtable 傳回。
     *
     * @return IPv4設定。
     *
     */

    public Hashtable current()
    {
        return new Hashtable(settings);
    }

    /**
     * 更新IPv4設定。
     *
     */

    public void refresh()
        throws IOException
    {
        refresh(null);
    }

    public void refresh(CookieStore cookieStore)
        throws IOException
    {
        if (cookieStore == null) {
            cookieStore = session.createCookieStore();
            this.cookieStore = cookieStore;
        }

        String response = session.request(session.secure, (session.secure) ? (secureQueryUrl[0] + session.host + secureQueryUrl[1]) : (queryUrl[0] + session.host + queryUrl[1]), cookieStore, null);

        ResponseParser parser = new ResponseParser(response);

        settings.clear();

        String ipaddr;

        if ((ipaddr = parser.getString(keys[133], "")) != null) {
            settings.put(keys[67], ipaddr);
        }

        String subnet;

        if ((subnet = parser.getString(keys[63], "")) != null) {
            settings.put(keys[68], subnet);
        } else {
            throw new IOException(keys[14]);
        }

        settings.put(keys[93], parser.getString(keys[21], ""));

        settings.put(keys[3], new Boolean(parser.skip(keys[22])).toString());
        settings.put(keys[0], new Boolean(parser.skip(keys[135])).toString());
        settings.put(keys[58], parser.getString(keys[116], ""));
        settings.put(keys[108], parser.getString(keys[69], ""));
        settings.put(keys[104], parser.getString(keys[71], ""));
        settings.put(keys[11], new Boolean(parser.skip(keys[118])).toString());
        settings.put(keys[57], new Boolean(parser.skip(keys[88])).toString());
        settings.put(keys[42], parser.getString(keys[65], ""));
        settings.put(keys[83], parser.getString(keys[35], ""));

        if (ipaddr != null) {
            settings.put(keys[91], new Boolean(parser.skip(keys[66])).toString());
        }

        settings.put(keys[56], parser.getString(keys[59], ""));
        settings.put(keys[25], parser.getString(keys[84], ""));
        settings.put(keys[70], new Boolean(parser.skip(keys[98])).toString());

        String[] tdstrings = new String[6];

        tdstrings[0] = parser.getTdString(keys[109]);
        if (tdstrings[0] == null) {
            tdstrings[0] = "";
        }

        tdstrings[1] = parser.getTdString(keys[13]);
        if (tdstrings[1] == null) {
            tdstrings[1] = "";
        }

        tdstrings[2] = parser.getString(keys[7], "");
        tdstrings[3] = parser.getString(keys[16], "");
        tdstrings[4] = parser.getString(keys[16], "");
        tdstrings[5] = parser.getString(keys[16], "");

        if (settings.get(keys[70]).equals(keys[24])) {
            settings.put(keys[89], tdstrings[0]);
            settings.put(keys[38], tdstrings[1]);
            settings.put(keys[85], tdstrings[2]);
        } else {
            settings.put(keys[89], tdstrings[3]);
            settings.put(keys[38], tdstrings[4]);
            settings.put(keys[85], tdstrings[5]);
        }

        settings.put(keys[129], new Boolean(parser.skip(keys[60])).toString());
        settings.put(keys[113], new Boolean(parser.skip(keys[125])).toString());
        settings.put(keys[117], new Boolean(parser.skip(keys[126])).toString());
        settings.put(keys[105], new Boolean(parser.skip(keys[26])).toString());
        settings.put(keys[29], new Boolean(parser.skip(keys[48])).toString());
        settings.put(keys[95], new Boolean(parser.skip(keys[78])).toString());
        settings.put(keys[86], new Boolean(parser.skip(keys[39])).toString());
        settings.put(keys[1], new Boolean(parser.skip(keys[115])).toString());

        if (ipaddr != null) {
            settings.put(keys[41], new Boolean(parser.skip(keys[77])).toString());
        }

        settings.put(keys[46], new Boolean(parser.skip(keys[123])).toString());
        settings.put(keys[74], parser.getString(keys[114], ""));
        settings.put(keys[31], new Boolean(parser.skip(keys[124])).toString());
    }

    /**
     * 應用設定變更。
     *
     */

    public void apply(Hashtable newsettings)
        throws IOException
    {
        apply(newsettings, null);
    }

    public void apply(Hashtable newsettings, CookieStore cookieStore)
        throws IOException
    {
        refresh(cookieStore);

        if (cookieStore == null) {
            cookieStore = this.cookieStore;
        }

        Hashtable data = new Hashtable();

        data.putAll(settings);
        data.putAll(newsettings);

        String param = "";
        String str;

        if ((str = (String) settings.get(keys[23])) != null) {
            param += keys[131] + str + "";
        }
        param += keys[32] + settings.get(keys[5]);
        param += keys[12] + data.get(keys[53]);
        param += keys[132] + data.get(keys[110]);
        param += keys[43] + ((data.get(keys[111]).equals(keys[27])) ? "" : "");
        param += keys[19] + data.get(keys[80]);
        param += keys[61] + data.get(keys[106]);
        param += keys[72] + data.get(keys[120]);
        param += keys[2] + data.get(keys[49]);
        param += keys[82] + data.get(keys[17]);
        param += keys[96] + data.get(keys[44]);
        param += keys[33] + data.get(keys[55]);
        if (str != null) {
            param += keys[10] + data.get(keys[102]);
        }
        param += keys[100] + data.get(keys[122]);
        param += keys[76] + data.get(keys[6]);
        param += keys[92] + ((data.get(keys[119]).equals(keys[24])) ? "" : "");

        if (data.get(keys[70]).equals(keys[24])) {
            param += keys[36] + data.get(keys[30]);
        } else {
            param += keys[128] + data.get(keys[99]);
            param += keys[128] + data.get(keys[8]);
            param += keys[128] + data.get(keys[85]);
        }

        param += keys[134] + data.get(keys[73]);
        param += keys[112] + data.get(keys[121]);
        param += keys[81] + data.get(keys[79]);
        param += keys[127] + data.get(keys[97]);
        param += keys[37] + data.get(keys[64]);
        param += keys[20] + data.get(keys[94]);
        param += keys[130] + data.get(keys[34]);
        param += keys[62] + data.get(keys[28]);
        if (str != null) {
            param += keys[47] + data.get(keys[50]);
        }
        param += keys[87] + data.get(keys[40]);
        param += keys[4] + data.get(keys[101]);
        param += keys[9] + data.get(keys[107]);

        session.request(session.secure, (session.secure) ? (secureSubmitUrl[0] + session.host + secureSubmitUrl[1]) : (submitUrl[0] + session.host + submitUrl[1]), cookieStore, param);

        this.settings = data;
    }

    public void print()
    {
        System.out.println(keys[75] + getClass().getName() + keys[103]);

        Enumeration enu = settings.keys();

        while (enu.hasMoreElements()) {
            String key = (String) enu.nextElement();
            System.out.println(key + keys[45] + settings.get(key));
        }
    }
}
