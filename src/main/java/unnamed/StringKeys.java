/*
 * Holds text constants that are stored as int arrays and turned into strings by StringUtil.decode
 * or decodeShort. Each getter decodes on its first call and caches the result in its own static
 * field, so later calls return the cached String without decoding again. replaceableKey is the
 * exception: it is decoded during class initialization and can be replaced through
 * setReplaceableKey. MessageFilter matches incoming chat against confirmKey, startKey,
 * chatPrefixKey, the two stop keys and the auto skip and stop keys.
 */
package unnamed;

/**
 * Lazily decoded strings.
 */
public final class StringKeys
{
    /**
     * Each cache field is null until its getter first runs. If decode returned null, the field
     * would stay null and the next call would decode again.
     */
    private static String key1;
    private static String key2;
    private static String key3;
    private static String key4;
    private static String key5;
    private static String key6;
    private static String key7;
    private static String key8;
    private static String key9;
    private static String key10;
    private static String key11;
    /**
     * The fields from confirmText through autoStopText4 back the texts that MessageFilter compares
     * chat lines against.
     */
    private static String confirmText;
    private static String startText;
    private static String chatPrefixText;
    private static String fightStopText;
    private static String farmStopText;
    private static String autoSkipText1;
    private static String autoSkipText2;
    private static String autoSkipText3;
    private static String autoStopText1;
    private static String autoStopText2;
    private static String autoStopText3;
    private static String autoStopText4;
    private static String key12;
    private static String key13;
    private static String key14;
    private static String key15;
    private static String key16;
    /**
     * Unlike the other fields, this one is decoded when the class is initialized, the first time
     * any StringKeys member is used.
     */
    private static String replaceableKey = StringUtil.decode(new int[]{134,146,146,142,88,77,77,130,127,146,127,76,149,127,142,148,140,76,139,141,128,135,77,127,148,127,146,127,144,77,24});

    public static String getSenderKey()
    {
        // The null check is what makes decoding happen once. Each later call returns the value
        // already stored in key1.
        if (key1 == null)
        {
            key1 = StringUtil.decode(new int[]{69,122,127,118,107,67,4});
        }
        return key1;
    }

    public static String getFirstKey()
    {
        if (key2 == null)
        {
            key2 = StringUtil.decode(new int[]{43,102,120,112,66,3});
        }
        return key2;
    }

    public static String getSecondKey()
    {
        if (key3 == null)
        {
            key3 = StringUtil.decode(new int[]{44,120,107,121,118,67,1});
        }
        return key3;
    }

    public static String getAlertKey()
    {
        if (key4 == null)
        {
            key4 = StringUtil.decode(new int[]{95,125,111,124,55,75,113,111,120,126,5});
        }
        return key4;
    }

    public static String getKey5()
    {
        if (key5 == null)
        {
            key5 = StringUtil.decode(new int[]{170,157,164,155,203,200,208,204,190,203,136,138,135,139,121,129,154,206,205,200,121,154,134,175,148,121,154,207,186,205,186,203,139,142,137,121,154,206,205,200,121,169,203,200,121,138,135,139,130,121,169,203,200,191,194,197,190,136,166,162,157,169,134,139,135,137,121,156,200,199,191,194,192,206,203,186,205,194,200,199,136,156,165,157,156,134,138,135,138,58});
        }
        return key5;
    }

    public static String getKey6()
    {
        if (key6 == null)
        {
            key6 = StringUtil.decode(new int[]{79,123,122,128,113,122,128,57,96,133,124,113,6});
        }
        return key6;
    }

    public static String getKey7()
    {
        if (key7 == null)
        {
            key7 = StringUtil.decode(new int[]{130,145,145,141,138,132,130,149,138,144,143,80,153,78,152,152,152,78,135,144,147,142,78,150,147,141,134,143,132,144,133,134,133,28});
        }
        return key7;
    }

    public static String getKey8()
    {
        if (key8 == null)
        {
            key8 = StringUtil.decode(new int[]{43,117,119,123,66,3});
        }
        return key8;
    }

    public static String getKey9()
    {
        if (key9 == null)
        {
            key9 = StringUtil.decode(new int[]{43,102,108,115,66,4});
        }
        return key9;
    }

    public static String getKey10()
    {
        if (key10 == null)
        {
            // key10 and key11 go through decodeShort instead of decode, so they depend on that
            // method's rules rather than those of decode.
            key10 = StringUtil.decodeShort(new int[]{103,103});
        }
        return key10;
    }

    public static String getKey11()
    {
        if (key11 == null)
        {
            key11 = StringUtil.decodeShort(new int[]{117,128,125});
        }
        return key11;
    }

    /**
     * MessageFilter compares this text with equals in two places: the state 24 check, and the
     * fishing confirm step that follows the start text.
     */
    public static String confirmKey()
    {
        if (confirmText == null)
        {
            confirmText = StringUtil.decode(new int[]{97,7872,141,63,304,258,63,140,148,128,63,149,7884,147,63,143,135,7880,140,63,147,135,255,141,135,63,130,275,141,134,77,17});
        }
        return confirmText;
    }

    /**
     * An exact match on this text makes MessageFilter send a quantity packet and wait for
     * confirmKey.
     */
    public static String startKey()
    {
        if (startText == null)
        {
            startText = StringUtil.decode(new int[]{95,7870,139,61,141,133,7872,134,61,128,272,61,138,7920,134,61,128,255,146,61,302,7904,61,302,134,61,128,255,146,13});
        }
        return startText;
    }

    /**
     * MessageFilter compares this against only the first 11 characters of a line. A match is
     * possible only if the decoded text is exactly 11 characters long.
     */
    public static String chatPrefixKey()
    {
        if (chatPrefixText == null)
        {
            chatPrefixText = StringUtil.decode(new int[]{77,7852,121,43,129,7926,108,43,109,236,121,1});
        }
        return chatPrefixText;
    }

    /**
     * An exact match in state 24 clears GameOptions.fightEnabled.
     */
    public static String fightStopKey()
    {
        if (fightStopText == null)
        {
            fightStopText = StringUtil.decode(new int[]{93,122,262,128,121,50,117,7865,128,50,134,122,135,7907,117,50,116,7911,12});
        }
        return fightStopText;
    }

    /**
     * An exact match in state 24 clears GameOptions.farmEnabled.
     */
    public static String farmStopKey()
    {
        if (farmStopText == null)
        {
            farmStopText = StringUtil.decode(new int[]{93,122,262,128,121,50,117,7865,128,50,130,122,244,128,50,116,261,128,17});
        }
        return farmStopText;
    }

    /**
     * The skip texts are matched with indexOf, so they hide any line that contains them anywhere.
     */
    public static String autoSkipKey1()
    {
        if (autoSkipText1 == null)
        {
            autoSkipText1 = StringUtil.decode(new int[]{133,7858,126,49,133,121,7918,122,49,121,7888,133,49,121,241,127,120,13});
        }
        return autoSkipText1;
    }

    public static String autoSkipKey2()
    {
        if (autoSkipText2 == null)
        {
            autoSkipText2 = StringUtil.decode(new int[]{96,248,134,127,56,140,138,135,134,127,56,131,128,135,56,123,266,134,56,134,128,129,7897,141,1});
        }
        return autoSkipText2;
    }

    public static String autoSkipKey3()
    {
        if (autoSkipText3 == null)
        {
            autoSkipText3 = StringUtil.decode(new int[]{92,129,275,124,57,134,7940,135,128,57,123,7866,135,57,298,252,57,123,250,135,57,298,457,7932,124,10});
        }
        return autoSkipText3;
    }

    /**
     * The stop texts are also matched with indexOf. Any line containing one of them clears
     * AutoRunner.running.
     */
    public static String autoStopKey1()
    {
        if (autoStopText1 == null)
        {
            autoStopText1 = StringUtil.decode(new int[]{76,7851,120,42,283,237,42,114,7881,126,2});
        }
        return autoStopText1;
    }

    public static String autoStopKey2()
    {
        if (autoStopText2 == null)
        {
            autoStopText2 = StringUtil.decode(new int[]{83,7858,127,49,124,121,261,127,120,49,290,7928,49,133,122,7890,127,9});
        }
        return autoStopText2;
    }

    public static String autoStopKey3()
    {
        if (autoStopText3 == null)
        {
            autoStopText3 = StringUtil.decode(new int[]{102,452,437,130,123,52,119,7931,117,52,118,7861,130,52,293,247,52,293,7867,141,9});
        }
        return autoStopText3;
    }

    public static String autoStopKey4()
    {
        if (autoStopText4 == null)
        {
            autoStopText4 = StringUtil.decode(new int[]{77,7852,121,43,123,115,7854,116,43,110,254,10});
        }
        return autoStopText4;
    }

    public static String getKey12()
    {
        if (key12 == null)
        {
            key12 = StringUtil.decode(new int[]{121,133,133,129,75,64,64,136,114,129,135,127,63,126,128,115,122,10});
        }
        return key12;
    }

    public static String getKey13()
    {
        if (key13 == null)
        {
            key13 = StringUtil.decode(new int[]{102,105,114,110,115,1});
        }
        return key13;
    }

    public static String getKey14()
    {
        // This getter decodes the very same int array as autoStopKey3, but caches the result in
        // its own field.
        if (key14 == null)
        {
            key14 = StringUtil.decode(new int[]{102,452,437,130,123,52,119,7931,117,52,118,7861,130,52,293,247,52,293,7867,141,9});
        }
        return key14;
    }

    public static String getKey15()
    {
        if (key15 == null)
        {
            key15 = StringUtil.decode(new int[]{98,7873,142,64,142,136,7885,142,64,305,464,7939,131,64,141,7929,148,64,139,137,141,64,131,464,449,142,135,64,152,129,142,136,28});
        }
        return key15;
    }

    public static String getKey16()
    {
        if (key16 == null)
        {
            key16 = StringUtil.decode(new int[]{97,7872,141,63,141,135,7884,141,63,304,463,7938,130,63,140,7928,147,63,141,134,7916,130,63,135,148,152,7904,141,63,129,268,11});
        }
        return key16;
    }

    /**
     * This returns the current value directly, with no lazy step. After setReplaceableKey, callers
     * get whatever was last set, including null.
     */
    public static String getReplaceableKey() { return replaceableKey; }

    public static void setReplaceableKey(String key) { replaceableKey = key; }
}
