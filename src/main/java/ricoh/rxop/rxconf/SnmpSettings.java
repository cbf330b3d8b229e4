package ricoh.rxop.rxconf;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.client.CookieStore;

public class SnmpSettings {
    private DeviceConnection connection = null;
    private Hashtable settings = new Hashtable();
    private Hashtable[] communities = new Hashtable[0];
    private CookieStore cookieStore = null;

    SnmpSettings(DeviceConnection connection, CookieStore cookieStore) throws IOException {
        this.connection = connection;
        this.cookieStore = cookieStore;
        refresh(cookieStore);
    }

    public Hashtable current() {
        return new Hashtable(this.settings);
    }

    public Hashtable[] communities() {
        Hashtable[] copiedCommunities = new Hashtable[this.communities.length];
        for (int i = 0; i < copiedCommunities.length; i++) {
            copiedCommunities[i] = new Hashtable();
            copiedCommunities[i].putAll(this.communities[i]);
        }
        return copiedCommunities;
    }

    public void refresh() throws IOException {
        refresh(null);
    }

    public void refresh(CookieStore cookieStore) throws IOException {
        int i;
        if (cookieStore == null) {
            cookieStore = this.connection.createCookieStore();
            this.cookieStore = cookieStore;
        }
        String response = this.connection.request(this.connection.newInterface, this.connection.newInterface ? new StringBuffer().append(readUrlParts[0]).append(this.connection.host).append(readUrlParts[1]).toString() : new StringBuffer().append(plainReadUrlParts[0]).append(this.connection.host).append(plainReadUrlParts[1]).toString(), cookieStore, null);
        ResponseParser r = new ResponseParser(response);
        this.settings.clear();
        String gettingFrom = r.getString(strings[107], "");
        if (gettingFrom != null) {
            this.settings.put(strings[108], gettingFrom);
        }
        String property = r.getString(strings[133], "");
        if (property == null) {
            throw new IOException(strings[53]);
        }
        this.settings.put(strings[104], property);
        this.settings.put(strings[63], new Boolean(r.skip(strings[84])).toString());
        if (this.connection.newInterface) {
            if (r.exists(strings[70], strings[135], strings[33])) {
                this.settings.put(strings[134], strings[124]);
                this.settings.put(strings[72], strings[74]);
                this.settings.put(strings[26], strings[20]);
            } else if (r.exists(strings[25], strings[79], strings[85])) {
                this.settings.put(strings[22], strings[44]);
                this.settings.put(strings[67], strings[44]);
                this.settings.put(strings[131], strings[20]);
            } else if (r.exists(strings[25], strings[79], strings[34])) {
                this.settings.put(strings[22], strings[20]);
                this.settings.put(strings[67], strings[44]);
                this.settings.put(strings[131], strings[44]);
            }
        } else if (gettingFrom == null) {
            this.settings.put(strings[22], new Boolean(r.skip(strings[125])).toString());
            this.settings.put(strings[67], new Boolean(r.skip(strings[137])).toString());
            this.settings.put(strings[131], new Boolean(r.skip(strings[3])).toString());
        } else {
            this.settings.put(strings[22], new Boolean(r.skip(strings[141])).toString());
            this.settings.put(strings[67], new Boolean(r.skip(strings[130])).toString());
        }
        this.settings.put(strings[29], new Boolean(r.skip(strings[112])).toString());
        this.settings.put(strings[111], new Boolean(r.skip(strings[23])).toString());
        this.settings.put(strings[145], new Boolean(r.skip(strings[0])).toString());
        this.settings.put(strings[30], new Boolean(r.skip(strings[52])).toString());
        boolean cont = r.skip(strings[91]);
        ArrayList goodCommunities = new ArrayList();
        while (cont) {
            String contents = r.getString(null, strings[9]);
            if (contents == null) {
                contents = r.remaining();
                cont = false;
            }
            ResponseParser cr = new ResponseParser(contents);
            String n = cr.getString(null, "");
            if (n.equals("")) {
                break;
            }
            Hashtable thisCommunity = new Hashtable();
            thisCommunity.put(strings[14], n);
            if (cr.skip(strings[82])) {
                thisCommunity.put(strings[47], strings[73]);
            } else if (cr.skip(strings[42])) {
                thisCommunity.put(strings[58], strings[94]);
            } else if (cr.skip(strings[97])) {
                thisCommunity.put(strings[58], strings[48]);
            } else if (cr.skip(strings[19])) {
                thisCommunity.put(strings[58], strings[17]);
            }
            if (this.connection.newInterface) {
                thisCommunity.put(strings[67], strings[44]);
                if (cr.skip(strings[98])) {
                    thisCommunity.put(strings[22], strings[20]);
                    thisCommunity.put(strings[131], strings[20]);
                } else if (cr.skip(strings[120])) {
                    thisCommunity.put(strings[22], strings[44]);
                    thisCommunity.put(strings[131], strings[20]);
                } else if (cr.skip(strings[87])) {
                    thisCommunity.put(strings[22], strings[20]);
                    thisCommunity.put(strings[131], strings[44]);
                } else if (cr.skip(strings[1])) {
                    thisCommunity.put(strings[22], strings[44]);
                    thisCommunity.put(strings[131], strings[44]);
                }
                thisCommunity.put(strings[49], cr.getString(strings[80], ""));
                thisCommunity.put(strings[28], "");
                thisCommunity.put(strings[86], cr.getString(strings[59], ""));
                thisCommunity.put(strings[55], cr.getString(strings[64], ""));
            } else if (gettingFrom == null) {
                thisCommunity.put(strings[22], cr.exists(strings[4], strings[90], strings[60]) ? strings[20] : strings[44]);
                thisCommunity.put(strings[67], cr.exists(strings[128], strings[106], strings[136]) ? strings[20] : strings[44]);
                thisCommunity.put(strings[131], cr.exists(strings[105], strings[106], strings[136]) ? strings[20] : strings[44]);
                thisCommunity.put(strings[109], cr.getString(strings[37], ""));
                thisCommunity.put(strings[68], cr.getString(strings[99], ""));
                String privacyType = cr.getString(strings[15], "");
                if (privacyType != null) {
                    thisCommunity.put(strings[113], privacyType);
                }
                String privacyPw = cr.getString(strings[92], "");
                if (privacyPw != null) {
                    thisCommunity.put(strings[56], privacyPw);
                }
            } else {
                thisCommunity.put(strings[22], cr.exists(strings[46], strings[106], strings[136]) ? strings[20] : strings[44]);
                thisCommunity.put(strings[67], cr.exists(strings[143], strings[106], strings[136]) ? strings[20] : strings[44]);
                thisCommunity.put(strings[109], cr.getString(strings[54], ""));
                thisCommunity.put(strings[68], cr.getString(strings[21], ""));
            }
            goodCommunities.add(thisCommunity);
        }
        this.communities = new Hashtable[goodCommunities.size()];
        for (i = 0; i < goodCommunities.size(); i++) {
            this.communities[i] = (Hashtable) goodCommunities.get(i);
        }
    }

    public void apply(Hashtable values, Hashtable[] newCommunities) throws IOException {
        apply(values, newCommunities, null);
    }

    public void apply(Hashtable newValues, Hashtable[] newCommunities, CookieStore cookieStore) throws IOException {
        int i;
        refresh(cookieStore);
        if (cookieStore == null) {
            cookieStore = this.cookieStore;
        }
        Hashtable values = new Hashtable();
        values.putAll(this.settings);
        values.putAll(newValues);
        String poststr = "";
        String gettingFrom = (String) this.settings.get(strings[78]);
        if (gettingFrom != null) {
            poststr = new StringBuffer().append(poststr).append(strings[100]).append(gettingFrom).toString();
        }
        poststr = new StringBuffer().append(poststr).append(strings[40]).append(this.settings.get(strings[115])).toString();
        poststr = new StringBuffer().append(poststr).append(strings[114]).append(values.get(strings[110])).toString();
        if (this.connection.newInterface) {
            if (values.get(strings[22]).equals(strings[44]) && values.get(strings[131]).equals(strings[44])) {
                throw new IOException(strings[38]);
            }
            int sc = 0;
            if (values.get(strings[22]).equals(strings[44])) {
                sc = 1;
            } else if (values.get(strings[131]).equals(strings[44])) {
                sc = 2;
            }
            poststr = new StringBuffer().append(poststr).append(strings[126]).append(new Integer(sc).toString()).toString();
        } else if (gettingFrom == null) {
            poststr = new StringBuffer().append(poststr).append(strings[45]).append(values.get(strings[22])).toString();
            poststr = new StringBuffer().append(poststr).append(strings[2]).append(values.get(strings[67])).toString();
            poststr = new StringBuffer().append(poststr).append(strings[66]).append(values.get(strings[131])).toString();
        } else {
            poststr = new StringBuffer().append(poststr).append(strings[146]).append(values.get(strings[22])).toString();
            poststr = new StringBuffer().append(poststr).append(strings[36]).append(values.get(strings[67])).toString();
        }
        poststr = new StringBuffer().append(poststr).append(strings[16]).append(values.get(strings[101])).toString();
        poststr = new StringBuffer().append(poststr).append(strings[102]).append(values.get(strings[41])).toString();
        poststr = new StringBuffer().append(poststr).append(strings[144]).append(values.get(strings[75])).toString();
        poststr = new StringBuffer().append(poststr).append(strings[140]).append(values.get(strings[122])).toString();
        Hashtable defaults = new Hashtable();
        defaults.put(strings[142], "");
        defaults.put(strings[58], strings[96]);
        if (this.connection.newInterface) {
            defaults.put(strings[22], strings[20]);
            defaults.put(strings[131], strings[20]);
            defaults.put(strings[109], strings[32]);
            defaults.put(strings[113], "");
            defaults.put(strings[56], strings[12]);
        } else if (gettingFrom == null) {
            defaults.put(strings[22], strings[20]);
            defaults.put(strings[67], strings[20]);
            defaults.put(strings[131], strings[20]);
            defaults.put(strings[109], strings[127]);
            defaults.put(strings[68], strings[10]);
            defaults.put(strings[113], "");
            defaults.put(strings[56], strings[139]);
        } else {
            defaults.put(strings[22], strings[20]);
            defaults.put(strings[67], strings[20]);
            defaults.put(strings[109], strings[127]);
            defaults.put(strings[68], strings[62]);
        }
        // The device form always has ten community slots; missing ones are filled with defaults.
        for (i = 0; i < 10; i++) {
            Hashtable thisCommunity;
            if (newCommunities == null || i >= newCommunities.length) {
                thisCommunity = defaults;
            } else {
                thisCommunity = newCommunities[i];
            }
            String cp = new StringBuffer().append(poststr).append(strings[35]).append(thisCommunity.get(strings[142])).toString();
            if (thisCommunity.get(strings[58]).equals(strings[96])) {
                cp = new StringBuffer().append(cp).append(strings[88]).toString();
            } else if (thisCommunity.get(strings[58]).equals(strings[118])) {
                cp = new StringBuffer().append(cp).append(strings[6]).toString();
            } else if (thisCommunity.get(strings[58]).equals(strings[17])) {
                cp = new StringBuffer().append(cp).append(strings[103]).toString();
            } else if (thisCommunity.get(strings[58]).equals(strings[27])) {
                cp = new StringBuffer().append(cp).append(strings[11]).toString();
            }
            if (this.connection.newInterface) {
                int sc = 0;
                if (thisCommunity.get(strings[22]).equals(strings[44]) && thisCommunity.get(strings[131]).equals(strings[44])) {
                    sc = 3;
                } else if (thisCommunity.get(strings[22]).equals(strings[44])) {
                    sc = 1;
                } else if (thisCommunity.get(strings[131]).equals(strings[44])) {
                    sc = 2;
                }
                cp = new StringBuffer().append(cp).append(strings[51]).append(new Integer(sc).toString()).toString();
                cp = new StringBuffer().append(cp).append(strings[89]).append(thisCommunity.get(strings[109])).toString();
                cp = new StringBuffer().append(cp).append(strings[132]).append(thisCommunity.get(strings[113])).toString();
                cp = new StringBuffer().append(cp).append(strings[119]).append(thisCommunity.get(strings[56])).toString();
            } else if (gettingFrom == null) {
                cp = new StringBuffer().append(cp).append(strings[13]).append(thisCommunity.get(strings[22])).toString();
                cp = new StringBuffer().append(cp).append(strings[121]).append(new Integer(i + 1).toString()).append(thisCommunity.get(strings[22])).toString();
                cp = new StringBuffer().append(cp).append(strings[77]).append(thisCommunity.get(strings[109])).toString();
                cp = new StringBuffer().append(cp).append(strings[57]).append(thisCommunity.get(strings[67])).toString();
                cp = new StringBuffer().append(cp).append(strings[123]).append(new Integer(i + 1).toString()).append(thisCommunity.get(strings[67])).toString();
                cp = new StringBuffer().append(cp).append(strings[129]).append(URLEncoder.encode((String) thisCommunity.get(strings[68]))).toString();
                cp = new StringBuffer().append(cp).append(strings[5]).append(thisCommunity.get(strings[131])).toString();
                cp = new StringBuffer().append(cp).append(strings[43]).append(new Integer(i + 1).toString()).append(thisCommunity.get(strings[131])).toString();
                cp = new StringBuffer().append(cp).append(strings[138]).append(thisCommunity.get(strings[113])).toString();
                cp = new StringBuffer().append(cp).append(strings[116]).append(thisCommunity.get(strings[56])).toString();
            } else {
                cp = new StringBuffer().append(cp).append(strings[76]).append(thisCommunity.get(strings[22])).toString();
                cp = new StringBuffer().append(cp).append(strings[117]).append(new Integer(i + 1).toString()).append(thisCommunity.get(strings[22])).toString();
                cp = new StringBuffer().append(cp).append(strings[69]).append(thisCommunity.get(strings[109])).toString();
                cp = new StringBuffer().append(cp).append(strings[8]).append(thisCommunity.get(strings[67])).toString();
                cp = new StringBuffer().append(cp).append(strings[81]).append(new Integer(i + 1).toString()).append(thisCommunity.get(strings[67])).toString();
                cp = new StringBuffer().append(cp).append(strings[18]).append(URLEncoder.encode((String) thisCommunity.get(strings[68]))).toString();
            }
            poststr = cp;
        }
        this.connection.request(this.connection.newInterface, this.connection.newInterface ? new StringBuffer().append(writeUrlParts[0]).append(this.connection.host).append(writeUrlParts[1]).toString() : new StringBuffer().append(plainWriteUrlParts[0]).append(this.connection.host).append(plainWriteUrlParts[1]).toString(), cookieStore, poststr);
        this.settings = values;
        this.communities = newCommunities != null ? newCommunities : new Hashtable[0];
    }

    public void print() {
        System.out.println(new StringBuffer().append(strings[93]).append(getClass().getName()).append(strings[71]).toString());
        Enumeration e = this.settings.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            System.out.println(new StringBuffer().append(key).append(strings[65]).append(this.settings.get(key)).toString());
        }
        for (int i = 0; i < this.communities.length; i++) {
            System.out.println(new StringBuffer().append("").append(this.communities[i].get(strings[142])).append(strings[50]).toString());
            Enumeration communityKeys = this.communities[i].keys();
            while (communityKeys.hasMoreElements()) {
                String key = (String) communityKeys.nextElement();
                System.out.println(new StringBuffer().append(key).append(strings[39]).append(this.communities[i].get(key)).toString());
            }
        }
    }

    private static final String[] strings;
    private static final String[] readUrlParts;
    private static final String[] writeUrlParts;
    private static final String[] plainReadUrlParts;
    private static final String[] plainWriteUrlParts;

    // Decodes the packed string table: each part is prefixed by its length and XOR-masked.
    static {
        String[] decoded = new String[147];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = 'B';
        int position = -1;
        boolean secondPart = false;
        if (packedLength > 0)
        while (true) {
            String part = packed.substring(++position, position + partLength);
            char[] chars = part.toCharArray();
            int k = 0;
            do {
                int key;
                switch (k % 7) {
                    case 0:
                        key = 7;
                        break;
                    case 1:
                        key = 3;
                        break;
                    case 2:
                        key = 76;
                        break;
                    case 3:
                        key = 95;
                        break;
                    case 4:
                        key = 18;
                        break;
                    case 5:
                        key = 37;
                        break;
                    default:
                        key = 58;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
                k++;
            } while (k < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            partLength = '\u0007';
            position = -1;
            secondPart = true;
        }
        strings = decoded;
        readUrlParts = new String[]{strings[61], strings[31]};
        plainReadUrlParts = new String[]{strings[95], strings[24]};
        writeUrlParts = new String[]{strings[95], strings[7]};
        plainWriteUrlParts = new String[]{strings[95], strings[83]};
    }
}
