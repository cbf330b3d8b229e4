/*
 * Builds, once at class initialization, a fixed array of 533 strings by XOR-decoding two
 * length-prefixed character blocks, then uses that array to turn a raw setting value into display
 * text. The static initializer must finish before lookupString can run, since every table and
 * suffix in lookupString is read from the array by index. lookupString picks a branch by comparing
 * the service program against constants. It then either builds a fresh Hashtable from array
 * entries and looks the value up, or formats the value arithmetically. Any value without a mapping
 * yields the empty result.
 */
package ricoh.rxop.rxsp;

import java.util.Hashtable;

/**
 * Final and package-private, with no instance state: all behaviour sits in the static initializer
 * and the one static lookup method.
 */
final class ServiceStringTable {
    /**
     * Filled exactly once by the static initializer and only read afterwards. Every index used by
     * lookupString, up to 532, must stay within the 533 slots allocated below.
     */
    private static final String[] strings;

    static {
        // The size must be at least the number of decoded entries across both blocks. Writing a
        // 534th entry would throw ArrayIndexOutOfBoundsException and fail class initialization.
        String[] result = new String[533];
        int index = 0;
        String encoded = "";
        int encodedLen = encoded.length();
        // Length of the first slice in the current block; it is not read from a prefix character.
        // After each slice, n is replaced by the code of the character that follows it.
        int n = 2;
        // Starts at -1 because the loop increments i before slicing, so the first slice begins at
        // offset 0.
        int i = -1;
        // the strings are stored in two encoded blocks, each entry prefixed by its length
        boolean secondBlock = false;
        // Pre-filling with empty strings means any slot never written by the loop is non-null.
        // That matters because Hashtable.put in lookupString throws NullPointerException on a null
        // value.
        java.util.Arrays.fill(result, "");
        // The guard checks only the first block's length. A first block with no characters skips
        // the whole loop, and every slot keeps the filler from the line above.
        if (encodedLen > 0)
        while (true) {
            i++;
            // Takes n characters starting at i. Trace for a block: i goes from -1 to 0, the slice
            // covers offsets 0 to n, i becomes n, n is read from offset n, and the next pass steps
            // i to n+1 so the prefix character itself is skipped.
            String slice = encoded.substring(i, i + n);
            char[] chars = slice.toCharArray();

            // every character is XORed with a repeating 7-value key
            int j = 0;
            do {
                // The key position is j % 7 with j counted from the start of this slice, so the
                // key restarts at the first position for every entry rather than running across
                // the block. Cases 0 to 5 and the default for position 6 each apply one constant;
                // XOR with the same constants would restore the stored characters.
                switch (j % 7) {
                    case 0:
                        char c_0 = chars[j];
                        chars[j] = (char) ((((int)c_0) ^ ((((int)0x50)))));
                        break;
                    case 1:
                        char c_1 = chars[j];
                        c_1 ^= ((0x15));
                        chars[j] = c_1;
                        break;
                    case 2:
                        char c_2 = chars[j];
                        c_2 ^= ((0x63));
                        chars[j] = c_2;
                        break;
                    case 3:
                        char c_3 = chars[j];
                        c_3 ^= ((((int)0x22)));
                        chars[j] = c_3;
                        break;
                    case 4:
                        char c_4 = chars[j];
                        c_4 ^= 0x62;
                        chars[j] = c_4;
                        break;
                    case 5:
                        char c_5 = chars[j];
                        c_5 ^= ((((int)0x27)));
                        chars[j] = c_5;
                        break;
                    default:
                        char c_none = chars[j];
                        c_none ^= 0x31 ;
                        chars[j] = c_none;
                        break;
                }

                j++;
            } while (j < chars.length);

            // Interning lets equal decoded texts share one instance. All lookups in lookupString
            // compare with equals or through Hashtable, so nothing relies on identity.
            String decoded = new String(chars).intern();
            // Entries are stored in block order, and the second block continues at the index where
            // the first block stopped. The indexes used in lookupString therefore depend on both
            // the order and the count of entries in each block.
            result[index++] = decoded;

            // Moves i just past the slice onto the length-prefix character of the next entry, if
            // there is one.
            i += n;
            if (i < encodedLen) {
                // The prefix is a single char used directly as the next slice length, so one entry
                // can span up to 65535 characters.
                n = encoded.charAt(i);
                continue;
            }
            // Reaching the end of the second block ends decoding. Reaching the end of the first
            // block falls through to the switch-over below.
            if (secondBlock) {
                break;
            }
            // Switching to the second block resets the cursor to -1 and its first-slice length to
            // 3, mirroring the setup before the loop. The index keeps counting upward.
            encoded = "";
            encodedLen = encoded.length();
            n = 3;
            i = -1;
            secondBlock = true;
        }
        // The single write of the static final field happens after the array is fully populated.
        strings = result;
    }
    /**
     * Returns display text for value under the given service program, or the empty string when no
     * branch or mapping applies. variant is read only in the PANEL_KEY_SOUND branch. Timer
     * branches that call Integer.parseInt throw NumberFormatException when value is null or not a
     * decimal integer. The Hashtable branches throw NullPointerException on a null value, because
     * Hashtable rejects null keys in containsKey, get and getOrDefault.
     */
    static String lookupString(ServiceProgram serviceProgram, String value, String variant)
    {
        // Read once into a local so the early check and the final paper-size check within one call
        // see the same value, even if the static field changes meanwhile.
        boolean flag = ByteArray.flag;
        String retval = "";

        // with the flag set only the bypass tray is looked up
        if (flag && serviceProgram != ServiceProgram.PAPER_SIZE__BYPASS_TRAY)
        {
            // The empty string is the uniform "no text" result; callers get it both here and
            // whenever a value has no mapping.
            return retval;
        }

        // Each table branch builds a new Hashtable on every call and discards it after one lookup;
        // no table is cached between calls. The value must equal a key exactly, since Hashtable
        // matching is case-sensitive through String.equals.
        if (serviceProgram == ServiceProgram.A3_DLT_DOUBLE_COUNTER)
        {
            Hashtable<String,String> table = new Hashtable();

            // Where two puts in one table use equal keys, the later put replaces the earlier
            // mapping. The text returned for a key is therefore the last one put for it.
            table.put("", strings[40]);
            table.put("", strings[186]);
            table.put("", strings[163]);

            // Checking containsKey before get keeps retval as the empty string for unknown values
            // instead of assigning null from get.
            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.ACCESS_CONTROL__DEFAULT_DOCUMENT_ACL)
        {
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[1]);
            table.put("", strings[427]);
            table.put("", strings[139]);
            table.put("", strings[324]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.ACCOUNTING_COUNTER)
        {
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[477]);
            table.put("", strings[203]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.APP_SWITCH_METHOD)
        {
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[421]);
            table.put("", strings[188]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.DOSS_TYPE)
        {
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[126]);
            table.put("", strings[423]);
            table.put("", strings[321]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.EXTERNAL_CONTROLLER_SETTING)
        {
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[499]);
            table.put("", strings[306]);
            table.put("", strings[2]);
            table.put("", strings[242]);
            table.put("", strings[420]);
            table.put("", strings[386]);
            table.put("", strings[50]);
            table.put("", strings[39]);
            table.put("", strings[519]);
            table.put("", strings[529]);
            // This put is the only one in the table with a key taken from the array. It maps to
            // the same text as the put above it, so two keys can yield strings[529].
            table.put(strings[195], strings[529]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.FUNCTION_PRIORITY)
        {
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[170]);
            table.put("", strings[303]);
            table.put("", strings[506]);
            table.put("", strings[110]);
            table.put("", strings[166]);
            table.put("", strings[255]);
            table.put("", strings[91]);
            // Mixed table: the first seven puts use literal keys and the last four use array
            // entries as keys, so the lookup value may match either kind.
            table.put(strings[241], strings[469]);
            table.put(strings[291], strings[179]);
            table.put(strings[435], strings[445]);
            table.put(strings[157], strings[448]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.HOME_SCREEN_SETTINGS__USERS_OWN_HOME_SCREEN || serviceProgram == ServiceProgram.MF_KEYCARD_JOB_PERMIT_SETTING)
        {
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[21]);
            table.put("", strings[97]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.HOME_KEY_CUSTOMIZATION)
        {
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[356]);
            table.put("", strings[143]);
            table.put("", strings[441]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.MM_INCH_DISPLAY_SELECTION)
        {
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[488]);
            table.put("", strings[213]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.NETWORK_SETTINGS__PERMIT_SNMP_V3_COMMUNICATION)
        {
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[352]);
            table.put("", strings[341]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.OPTIONAL_COUNTER_TYPE__DEFAULT_OPTIONAL_COUNTER_TYPE)
        {
            Hashtable<String,String> table = new Hashtable();

            // strings[170] is also the first text in the external counter type table and the
            // paper-size table, so one array entry serves several branches.
            table.put("", strings[170]);
            table.put("", strings[391]);
            table.put("", strings[251]);
            table.put("", strings[268]);
            table.put("", strings[491]);
            table.put("", strings[381]);
            table.put("", strings[396]);
            table.put("", strings[410]);
            // strings[45] is also a key in the paper-size table below, where it maps to a
            // different text (strings[106]).
            table.put(strings[45], strings[404]);
            table.put(strings[138], strings[151]);
            table.put(strings[340], strings[319]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.OPTIONAL_COUNTER_TYPE__EXTERNAL_OPTIONAL_COUNTER_TYPE)
        {
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[170]);
            table.put("", strings[17]);
            table.put("", strings[394]);
            table.put("", strings[53]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.PAPER_TRAY_PRIORITY__COPIER)
        {
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[235]);
            table.put("", strings[412]);
            table.put("", strings[69]);
            table.put("", strings[7]);
            table.put("", strings[292]);
            table.put("", strings[309]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.PRINT_PRIORITY)
        {
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[260]);
            table.put("", strings[452]);
            table.put("", strings[361]);
            table.put("", strings[446]);
            table.put("", strings[134]);
            table.put("", strings[475]);
            table.put("", strings[494]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.SCAN_SETTINGS__PRINT_DELETE_SCANNER_JOURNAL)
        {
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[489]);
            table.put("", strings[367]);
            table.put("", strings[403]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.SEND_SETTINGS__DIVIDE_AND_SEND_EMAIL)
        {
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[265]);
            table.put("", strings[459]);
            table.put("", strings[99]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.SERVICE_MODE__SAMPLE_LOCKED_PRINT)
        {
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[425]);
            table.put("", strings[66]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.PRINTER_JOB_AUTHENTICATION_LEVEL)
        {
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[379]);
            table.put("", strings[354]);
            table.put("", strings[177]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.MACHINE_ACTION_WHEN_LIMIT_REACHED)
        {
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[172]);
            table.put("", strings[307]);
            table.put("", strings[229]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.WIRELESS_LAN_SETTINGS__AUTHENTICATION_METHOD)
        {
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[84]);
            table.put("", strings[248]);
            table.put("", strings[67]);
            table.put("", strings[517]);
            table.put("", strings[397]);
            table.put("", strings[402]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.WIRELESS_LAN_SETTINGS__COMMUNICATION_MODE)
        {
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[72]);
            table.put("", strings[95]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.WIRELESS_LAN_SETTINGS__SECURITY_MODE)
        {
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[329]);
            table.put("", strings[530]);
            table.put("", strings[473]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.WIRELESS_LAN_SETTINGS__WPA_ENCRYPTION_METHOD)
        {
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[154]);
            table.put("", strings[430]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.AUTO_OFF_TIMER || serviceProgram == ServiceProgram.ENERGY_SAVER_TIMER)
        {
            // Integer division by 60 truncates toward zero before the suffix is appended. For
            // example, "300" gives 5 and "1799" gives 29; "-90" gives -1.
            int n = Integer.parseInt(value) / 60;

            // Concatenation turns the int into its decimal form and appends the array suffix, so
            // "300" becomes "5" followed by strings[100].
            retval = n + strings[100];

            return retval;

        } else if (serviceProgram == ServiceProgram.AUTO_LOGOUT_TIMER || serviceProgram == ServiceProgram.COPIER_DOCUMENT_SERVER_AUTO_RESET_TIMER || serviceProgram == ServiceProgram.FAX_AUTO_RESET_TIMER || serviceProgram == ServiceProgram.PRINTER_AUTO_RESET_TIMER || serviceProgram == ServiceProgram.SCANNER_AUTO_RESET_TIMER || serviceProgram == ServiceProgram.SYSTEM_AUTO_RESET_TIMER)
        {

            // No parsing happens here: value is echoed as given with a suffix, so non-numeric
            // input passes through. A null value becomes the four letters "null" followed by
            // strings[94], by Java string concatenation.
            retval = value + strings[94];

            return retval;

         } else if (serviceProgram == ServiceProgram.PANEL_OFF_TIMER) {

            // Splits a count into whole units of 60 and the remainder. For "125", i5 is 2 and n2
            // is 5, giving "2", strings[252], "5", strings[372]. For "-65", both parts are
            // negative: -1 and -5.
            int n = Integer.parseInt(value);
            int i5 = n / 60;
            int n2 = n % 60;

            retval = (i5) + strings[252] + n2 + strings[372];

            return retval;

        } else if (serviceProgram == ServiceProgram.TONER_REMAIN__K || serviceProgram == ServiceProgram.TONER_REMAIN__Y || serviceProgram == ServiceProgram.TONER_REMAIN__M || serviceProgram == ServiceProgram.TONER_REMAIN__C)
        {

            // Concatenating with the empty string returns the value text unchanged. A null value
            // becomes "null" rather than the empty result.
            retval =  value + "";

            return retval;

        } else if (serviceProgram == ServiceProgram.PANEL_KEY_SOUND)
        {

            // Each comparison calls equals on an array entry with variant as the argument, so a
            // null variant simply fails every test instead of throwing. The first variant group
            // selects a two-entry table.
            boolean pred = (strings[351].equals(variant) || strings[305].equals(variant) || strings[71].equals(variant) || strings[90].equals(variant) || strings[331].equals(variant) || strings[373].equals(variant) || strings[167].equals(variant) || strings[5].equals(variant) || strings[174].equals(variant) || strings[507].equals(variant) || strings[322].equals(variant) || strings[35].equals(variant) || strings[240].equals(variant) || strings[481].equals(variant) || strings[318].equals(variant) || strings[79].equals(variant) || strings[120].equals(variant) || strings[478].equals(variant) || strings[160].equals(variant) || strings[168].equals(variant) || strings[393].equals(variant) || strings[30].equals(variant) || strings[132].equals(variant) || strings[378].equals(variant) || strings[286].equals(variant) || strings[236].equals(variant) );

            if (pred)
            {
                Hashtable<String, String> table = new Hashtable<String, String>();

                table.put("", strings[523]);
                table.put("", strings[93]);

                if (table.containsKey(value)) {
                    retval = table.get(value);
                }

                return retval;
            }

            // A variant in neither group gets the empty result without consulting value.
            pred = (strings[131].equals(variant) || strings[230].equals(variant) || strings[256].equals(variant) || strings[353].equals(variant) || strings[207].equals(variant) || strings[336].equals(variant) || strings[520].equals(variant) || strings[36].equals(variant) || strings[51].equals(variant) || strings[245].equals(variant) || strings[153].equals(variant) || strings[429].equals(variant) || strings[278].equals(variant) || strings[357].equals(variant) || strings[222].equals(variant) || strings[525].equals(variant) || strings[187].equals(variant) || strings[47].equals(variant) || strings[74].equals(variant) || strings[152].equals(variant) || strings[109].equals(variant) || strings[426].equals(variant) || strings[113].equals(variant) || strings[323].equals(variant) || strings[210].equals(variant) || strings[327].equals(variant) || strings[447].equals(variant) || strings[111].equals(variant) || strings[362].equals(variant) || strings[98].equals(variant) || strings[54].equals(variant) || strings[275].equals(variant) || strings[330].equals(variant) || strings[137].equals(variant) || strings[287].equals(variant) || strings[257].equals(variant) || strings[332].equals(variant) || strings[68].equals(variant) || strings[135].equals(variant) || strings[438].equals(variant) || strings[484].equals(variant) || strings[128].equals(variant) || strings[141].equals(variant) || strings[271].equals(variant) || strings[105].equals(variant));

            if (!pred)
            {
                return retval;
            }

            Hashtable<String, String> table = new Hashtable<String, String>();

            // strings[93] appears in both key-sound tables, so that text is reachable whichever
            // variant group matched.
            table.put("", strings[93]);
            table.put("", strings[269]);
            table.put("", strings[308]);
            table.put("", strings[264]);
            table.put("", strings[215]);

            if (table.containsKey(value)) {
                retval = table.get(value);
            }

            return retval;

        } else if (serviceProgram == ServiceProgram.ACCESS_CONTROL__EXTERNAL_CERTIFICATION || serviceProgram == ServiceProgram.ADMINISTRATOR_AUTHENTICATION_MANAGEMENT__FILE_ADMINISTRATOR_AUTHENTICATION_SETTING || serviceProgram == ServiceProgram.ADMINISTRATOR_AUTHENTICATION_MANAGEMENT__MACHINE_ADMINISTRATOR_AUTHENTICATION_SETTING || serviceProgram == ServiceProgram.ADMINISTRATOR_AUTHENTICATION_MANAGEMENT__NETWORK_ADMINISTRATOR_AUTHENTICATION_SETTING || serviceProgram == ServiceProgram.ADMINISTRATOR_AUTHENTICATION_MANAGEMENT__USER_ADMINISTRATOR_AUTHENTICATION_SETTING || serviceProgram == ServiceProgram.AUTO_OFF_SETTING || serviceProgram == ServiceProgram.CAPTURE_SETTING__CAPTURE_FUNCTION || serviceProgram == ServiceProgram.COPIER_DOCUMENT_SERVER_AUTO_RESET_SETTING || serviceProgram == ServiceProgram.DATA_CARRY_OVER_FOR_ADDRESS_BOOK_AUTO_PROGRAM || serviceProgram == ServiceProgram.DEVICE_SETTING__ON_BOARD_USB || serviceProgram == ServiceProgram.DISPLAY_IP_ADDRESS || serviceProgram == ServiceProgram.DOSS || serviceProgram == ServiceProgram.ENERGY_SAVER_SETTING || serviceProgram == ServiceProgram.ENHANCED_EXTERNAL_CHARGE_UNIT_MANAGEMENT__DOCUMENT_SERVER || serviceProgram == ServiceProgram.ENHANCED_EXTERNAL_CHARGE_UNIT_MANAGEMENT__FAX || serviceProgram == ServiceProgram.ENHANCED_EXTERNAL_CHARGE_UNIT_MANAGEMENT__SCANNER || serviceProgram == ServiceProgram.ENHANCED_EXTERNAL_CHARGE_UNIT_MANAGEMENT__SDK1 || serviceProgram == ServiceProgram.ENHANCED_EXTERNAL_CHARGE_UNIT_MANAGEMENT__SDK2 || serviceProgram == ServiceProgram.ENHANCED_EXTERNAL_CHARGE_UNIT_MANAGEMENT__SDK3 || serviceProgram == ServiceProgram.EXTENDED_SECURITY__RESTRICT_USE_OF_DESTINATIONS || serviceProgram == ServiceProgram.EXTENDED_SECURITY__RESTRICT_ADDING_OF_USER_DESTINATIONS || serviceProgram == ServiceProgram.EXTENDED_SECURITY__RESTRICT_USE_OF_DESTINATIONS_SCANNER || serviceProgram == ServiceProgram.EXTENDED_SECURITY__RESTRICT_ADD_USER_DESTINATIONS_SCANNER || serviceProgram == ServiceProgram.HDD_ENCRYPTION_STATUS || serviceProgram ==  ServiceProgram.INDIVIDUAL_PM_PART_ALARM_CALL__SETTING || serviceProgram == ServiceProgram.KEY_COUNTER_MANAGEMENT__DOCUMENT_SERVER || serviceProgram == ServiceProgram.KEY_COUNTER_MANAGEMENT__FAX || serviceProgram == ServiceProgram.KEY_COUNTER_MANAGEMENT__SCANNER || serviceProgram == ServiceProgram.KEY_COUNTER_MANAGEMENT__SDK1 || serviceProgram == ServiceProgram.KEY_COUNTER_MANAGEMENT__SDK2 || serviceProgram == ServiceProgram.KEY_COUNTER_MANAGEMENT__SDK3 || serviceProgram == ServiceProgram.MODE_SET__POWER_STR_SET || serviceProgram == ServiceProgram.NETWORK_SETTINGS__DHCP || serviceProgram == ServiceProgram.NETWORK_SETTINGS__DNS_AUTO_OBTAIN_DHCP || serviceProgram == ServiceProgram.NETWORK_SETTINGS__IP_SEC_OPERATION_SETTING || serviceProgram == ServiceProgram.OPERATION_PANEL_IMAGE_EXPOSURE_FUNCTION || serviceProgram == ServiceProgram.PERSONAL_INFORMATION_PROTECT || serviceProgram == ServiceProgram.PANEL_OFF_SETTING || serviceProgram == ServiceProgram.PRINTER_AUTO_RESET_SETTING || serviceProgram == ServiceProgram.REMOTE_SERVICE__FUNCTION_FLAG || serviceProgram == ServiceProgram.SC_ALARM_SETTING__USER_CALL || serviceProgram == ServiceProgram.SC_ALARM_SETTING__COMMUNICATION_TEST_CALL || serviceProgram == ServiceProgram.SC_ALARM_SETTING__MACHINE_INFORMATION_NOTICE || serviceProgram == ServiceProgram.SC_ALARM_SETTING__ALARM_NOTICE || serviceProgram == ServiceProgram.SC_ALARM_SETTING__NON_GENUINE_TONER_ALARM || serviceProgram == ServiceProgram.SC_ALARM_SETTING__SUPPLY_AUTOMATIC_ORDERING_CALL || serviceProgram == ServiceProgram.SC_ALARM_SETTING__SUPPLY_MANAGEMENT_REPORT_CALL || serviceProgram == ServiceProgram.SC_ALARM_SETTING__JAM_DOOR_OPEN_CALL || serviceProgram == ServiceProgram.SCANNER_AUTO_RESET_SETTING || serviceProgram == ServiceProgram.SMTP_AUTHENTICATION || serviceProgram == ServiceProgram.SUMMER_TIME__SETTING || serviceProgram == ServiceProgram.TONER_REMAINING_ICON_DISPLAY_CHANGE || serviceProgram == ServiceProgram.TRACK_PERMISSION || serviceProgram == ServiceProgram.STOP_PRINT_SETTING || serviceProgram == ServiceProgram.NOTIFY_UNSUPPORT_USB_DEVICE || serviceProgram == ServiceProgram.AUTO_DELETE_USER_IN_ADDRESS_BOOK)
        {

            // The largest group of programs shares this one two-text table, so its mapping applies
            // to every program listed in the condition.
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[93]);
            table.put("", strings[523]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.AUTO_SPECIFY_SENDER_NAME || serviceProgram == ServiceProgram.COPY_SERVER_SET_FUNCTION || serviceProgram == ServiceProgram.NETWORK_SETTINGS__PERMIT_SETTINGS_BY_SNMP_V1V2 || serviceProgram == ServiceProgram.USB_SETTING_DISABLE_PRINTER || serviceProgram == ServiceProgram.USB_SETTING_DISABLE_SCANNER || serviceProgram == ServiceProgram.USER_AUTHENTICATION__COPY || serviceProgram == ServiceProgram.USER_AUTHENTICATION__DOCUMENT_SERVER || serviceProgram == ServiceProgram.USER_AUTHENTICATION__FAX || serviceProgram == ServiceProgram.USER_AUTHENTICATION__SCANNER || serviceProgram == ServiceProgram.USER_AUTHENTICATION__PRINTER || serviceProgram == ServiceProgram.USER_AUTHENTICATION__SDK1 || serviceProgram == ServiceProgram.USER_AUTHENTICATION__SDK2 || serviceProgram == ServiceProgram.USER_AUTHENTICATION__SDK3 || serviceProgram == ServiceProgram.CUSTOM_FIRMWARE_CHECK || serviceProgram == ServiceProgram.USER_AUTHENTICATION__BROWSER)
        {

            // Uses the same two texts as the previous branch but puts them in the reverse order;
            // only the keys decide which value maps to which text.
            Hashtable<String,String> table = new Hashtable();

            table.put("", strings[523]);
            table.put("", strings[93]);

            if (table.containsKey(value))
            {
                retval = table.get(value);
            }
            return retval;

        } else if (serviceProgram == ServiceProgram.PAPER_SIZE__BYPASS_TRAY || serviceProgram == ServiceProgram.PAPER_SIZE__TRAY1 || serviceProgram == ServiceProgram.PAPER_SIZE__TRAY2 || serviceProgram == ServiceProgram.PAPER_SIZE__TRAY3 || serviceProgram == ServiceProgram.PAPER_SIZE__TRAY4 || serviceProgram == ServiceProgram.PAPER_SIZE__TRAY5)
        {

            // Unlike every other table branch, this one does not return inside the block; control
            // falls through to the shared return at the end of the method.
            Hashtable<String,String> table = new Hashtable<String,String>();

            table.put("", strings[170]);
            table.put("", strings[369]);
            table.put("", strings[254]);
            table.put("", strings[161]);
            table.put("", strings[247]);
            table.put("", strings[400]);
            table.put("", strings[453]);
            table.put("", strings[27]);
            table.put("", strings[270]);
            table.put("", strings[503]);
            table.put(strings[45], strings[106]);
            table.put(strings[208], strings[392]);
            table.put(strings[456], strings[272]);
            table.put(strings[55], strings[127]);
            table.put(strings[237], strings[20]);
            table.put(strings[320], strings[221]);
            table.put(strings[299], strings[206]);
            table.put(strings[12], strings[13]);
            table.put(strings[65], strings[380]);
            table.put(strings[191], strings[70]);
            // Keys mapped to the empty string produce the same result as unknown keys, so callers
            // cannot tell a blank mapping from a missing one.
            table.put(strings[273], "");
            table.put(strings[209], "");
            table.put(strings[512], "");
            table.put(strings[234], strings[34]);
            table.put(strings[197], strings[465]);
            table.put(strings[350], strings[515]);
            table.put(strings[377], strings[385]);
            table.put(strings[476], strings[149]);
            table.put(strings[454], strings[316]);
            table.put(strings[259], strings[490]);
            table.put(strings[92], strings[411]);
            table.put(strings[311], strings[288]);
            table.put(strings[432], strings[29]);
            table.put(strings[81], strings[61]);
            table.put(strings[418], strings[101]);
            table.put(strings[114], strings[359]);
            table.put(strings[500], strings[492]);
            table.put(strings[282], strings[368]);
            table.put(strings[342], strings[279]);
            table.put(strings[183], strings[75]);
            table.put(strings[181], strings[277]);
            table.put(strings[24], strings[464]);
            table.put(strings[223], strings[376]);
            table.put(strings[433], strings[444]);
            table.put(strings[388], strings[158]);
            table.put(strings[122], strings[233]);
            table.put(strings[434], strings[26]);
            table.put(strings[107], strings[521]);
            table.put(strings[283], strings[200]);
            table.put(strings[133], strings[333]);
            table.put(strings[85], "");
            table.put(strings[243], strings[216]);
            table.put(strings[366], strings[502]);
            table.put(strings[472], strings[169]);
            table.put(strings[217], strings[383]);
            table.put(strings[6], strings[419]);
            table.put(strings[347], strings[48]);
            table.put(strings[416], "");
            table.put(strings[227], "");
            table.put(strings[395], "");
            table.put(strings[125], "");
            table.put(strings[239], "");
            table.put(strings[86], "");
            table.put(strings[0], strings[253]);
            table.put(strings[343], strings[228]);
            table.put(strings[390], "");
            table.put(strings[289], strings[117]);
            table.put(strings[509], strings[266]);
            table.put(strings[304], "");
            table.put(strings[123], strings[15]);
            table.put(strings[328], "");
            table.put(strings[136], "");
            table.put(strings[178], strings[436]);
            table.put(strings[212], "");
            table.put(strings[129], strings[201]);
            table.put(strings[118], "");
            table.put(strings[360], strings[527]);
            table.put(strings[339], "");
            table.put(strings[384], strings[175]);
            table.put(strings[387], strings[164]);
            table.put(strings[431], strings[198]);
            table.put(strings[399], strings[493]);
            table.put(strings[102], strings[155]);
            table.put(strings[4], strings[495]);
            table.put(strings[11], strings[463]);
            table.put(strings[96], strings[190]);
            table.put(strings[297], strings[144]);
            table.put(strings[317], strings[182]);
            table.put(strings[449], strings[10]);
            table.put(strings[165], strings[501]);
            table.put(strings[43], strings[214]);
            table.put(strings[87], strings[407]);
            table.put(strings[176], strings[41]);
            table.put(strings[150], "");
            table.put(strings[77], strings[450]);
            table.put(strings[424], strings[310]);
            table.put(strings[232], "");
            table.put(strings[267], "");
            table.put(strings[358], "");
            table.put(strings[116], "");
            table.put(strings[147], "");
            table.put(strings[25], strings[301]);
            table.put(strings[38], strings[511]);
            table.put(strings[8], strings[145]);
            table.put(strings[406], strings[496]);
            table.put(strings[18], strings[457]);
            table.put(strings[104], strings[374]);
            table.put(strings[300], strings[344]);
            table.put(strings[3], strings[460]);
            table.put(strings[437], strings[398]);
            table.put(strings[196], strings[371]);
            table.put(strings[88], strings[199]);
            table.put(strings[58], strings[498]);
            table.put(strings[382], strings[171]);
            table.put(strings[63], strings[461]);
            table.put(strings[130], strings[508]);
            table.put(strings[57], strings[64]);
            table.put(strings[325], strings[346]);
            table.put(strings[389], strings[9]);
            table.put(strings[32], strings[219]);
            table.put(strings[428], strings[349]);
            table.put(strings[401], "");
            table.put(strings[249], "");
            table.put(strings[409], "");
            table.put(strings[148], "");
            table.put(strings[194], strings[225]);
            table.put(strings[73], strings[443]);
            table.put(strings[220], strings[439]);
            table.put(strings[62], strings[468]);
            table.put(strings[413], strings[414]);
            table.put(strings[485], strings[405]);
            table.put(strings[44], strings[42]);
            table.put(strings[115], strings[82]);
            table.put(strings[486], strings[162]);
            table.put(strings[470], strings[159]);
            table.put(strings[19], strings[31]);
            table.put(strings[483], strings[22]);
            table.put(strings[293], strings[258]);
            table.put(strings[526], strings[334]);
            table.put(strings[466], strings[246]);
            table.put(strings[238], strings[458]);
            table.put(strings[298], strings[290]);
            table.put(strings[173], strings[280]);
            table.put(strings[49], strings[487]);
            table.put(strings[355], strings[312]);
            table.put(strings[285], strings[184]);
            table.put(strings[326], strings[281]);
            table.put(strings[180], strings[250]);
            table.put(strings[522], strings[528]);
            table.put(strings[467], strings[146]);
            table.put(strings[313], strings[480]);
            table.put(strings[284], strings[505]);
            table.put(strings[78], "");
            table.put(strings[218], strings[315]);
            table.put(strings[103], strings[112]);
            table.put(strings[121], strings[60]);
            table.put(strings[375], strings[156]);
            table.put(strings[189], strings[415]);
            table.put(strings[276], strings[226]);
            table.put(strings[513], "");
            table.put(strings[348], "");
            table.put(strings[142], "");
            table.put(strings[56], "");
            table.put(strings[417], "");
            table.put(strings[335], "");
            table.put(strings[185], strings[363]);
            table.put(strings[59], strings[263]);
            table.put(strings[202], "");
            table.put(strings[314], strings[192]);
            table.put(strings[76], strings[442]);
            table.put(strings[337], "");
            table.put(strings[345], strings[497]);
            table.put(strings[514], "");
            table.put(strings[52], "");
            table.put(strings[408], strings[124]);
            table.put(strings[89], "");
            table.put(strings[37], strings[140]);
            table.put(strings[14], "");
            table.put(strings[224], strings[524]);
            table.put(strings[462], "");
            table.put(strings[16], strings[83]);
            table.put(strings[455], strings[440]);
            table.put(strings[294], strings[471]);
            table.put(strings[302], strings[211]);
            table.put(strings[531], strings[479]);
            table.put(strings[33], strings[422]);
            table.put(strings[46], strings[518]);
            table.put(strings[193], strings[532]);
            table.put(strings[370], strings[364]);
            table.put(strings[28], strings[119]);
            table.put(strings[504], strings[108]);
            table.put(strings[296], strings[80]);
            table.put(strings[338], strings[482]);
            table.put(strings[261], strings[295]);
            table.put(strings[244], strings[516]);
            table.put(strings[231], "");
            table.put(strings[23], strings[205]);
            table.put(strings[510], strings[451]);
            table.put(strings[365], "");
            table.put(strings[204], "");
            table.put(strings[262], "");
            table.put(strings[474], "");
            table.put(strings[274], "");

            // Both paths return the mapped text when the key is present and the empty retval
            // otherwise. They also behave the same on a null value, which throws in either path.
            if (flag)
            {
                retval = table.getOrDefault(value, retval);
            }
            else if (table.containsKey(value))
            {
                retval = table.get(value);
            }
        }

        // Reached by the paper-size branch and by any service program that matches none of the
        // branches above; in the latter case retval is still the empty string.
        return retval;
    }}
