/*
 * Static helpers with no shared state. Four mappers turn 1-based codes into protocol names, and
 * four hash steps fold a value's hashCode into a running int. The rest build strings in a
 * StringBuilder or add a color or a string Pair to a collection. Each mapper accepts only its
 * listed codes; any other value, including 0, reaches throw null and fails with
 * NullPointerException.
 */
package unnamed;

import android.graphics.Color;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * String, hash and name helpers. Its Compose, Play Billing, AppLovin and ExoPlayer log helpers are
 * left out of this build.
 */
public abstract class ProtocolHelpers {
    /**
     * Codes 1 to 43 map to command names; anything outside that range throws NullPointerException.
     */
    public static String getCommandName(int i) {
        switch (i) {
            case 1: return "openPlayStore";
            case 2: return "openAppStore";
            case 3: return "markGameLoaded";
            case 4: return "getPlayerData";
            case 5: return "setPlayerData";
            case 6: return "getCatalog";
            case 7: return "getPurchases";
            case 8: return "purchase";
            case 9: return "consumePurchase";
            case 10: return "onReady";
            case 11: return "getSubscribableCatalog";
            case 12: return "purchaseSubscription";
            case 13: return "getSubscriptions";
            case 14: return "cancelSubscription";
            case 15: return "loadInterstitialAd";
            case 16: return "loadRewardedVideo";
            case 17: return "showInterstitialAd";
            case 18: return "showRewardedVideo";
            case 19: return "getAccessToken";
            case 20: return "getContextToken";
            case 21: return "getPayload";
            case 22: return "isEnvReady";
            case 23: return "share";
            case 24: return "canCreateShortcut";
            case 25: return "createShortcut";
            case 26: return "openGamingServicesDeepLink";
            case 27: return "openGameRequestsDialog";
            case 28: return "postSessionScore";
            case 29: return "postSessionScoreAsync";
            case 30: return "getTournamentAsync";
            case 31: return "tournamentCreateAsync";
            case 32: return "tournamentShareAsync";
            case 33: return "tournamentPostScoreAsync";
            case 34: return "getTournaments";
            case 35: return "joinTournament";
            case 36: return "openExternalLink";
            case 37: return "performHapticFeedbackAsync";
            case 38: return "contextSwitch";
            case 39: return "contextChoose";
            case 40: return "contextCreate";
            case 41: return "contextGetID";
            case 42: return "debugPrint";
            case 43: return "getCountryISO";
            default: throw null;
        }
    }

    public static String getSortOrderName(int i) {
        switch (i) {
            case 1: return "LOWER_IS_BETTER";
            case 2: return "HIGHER_IS_BETTER";
            default: throw null;
        }
    }

    /**
     * One step of an accumulating hash, (hash + i) * i2, with silent int overflow; Long.hashCode
     * folds the two halves of j with XOR, so combineLongHash(0, 31, 5L) = 155.
     */
    public static int combineLongHash(int i, int i2, long j) {
        return (Long.hashCode(j) + i) * i2;
    }

    /**
     * combineStringHash(0, 31, "a") = (97 + 0) * 31 = 3007; a null str throws
     * NullPointerException.
     */
    public static int combineStringHash(int i, int i2, String str) {
        return (str.hashCode() + i) * i2;
    }

    /**
     * Same step, but with the collection first in the argument list; the result depends on the
     * hashes of the list's or map's elements.
     */
    public static int combineListHash(List list, int i, int i2) {
        return (list.hashCode() + i) * i2;
    }

    public static int combineMapHash(Map map, int i, int i2) {
        return (map.hashCode() + i) * i2;
    }

    /**
     * The string comes first: concatIntString(7, "id=") gives "id=7".
     */
    public static String concatIntString(int i, String str) {
        return new StringBuilder(str).append(i).toString();
    }

    public static String concatThree(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3).toString();
    }

    public static String concatFour(String str, String str2, String str3, String str4) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).toString();
    }

    /**
     * Helpers that return a String return the builder's whole content, including anything it held
     * before the call, and the builder keeps holding it too.
     */
    public static String appendTwo(String str, String str2, StringBuilder sb) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * Append order differs from parameter order (str, i, str2, i2), so (sb, 3, "w=", 4, ", h=") on
     * an empty builder gives "w=3, h=4".
     */
    public static String appendIntsAndStrings(StringBuilder sb, int i, String str, int i2, String str2) {
        sb.append(str);
        sb.append(i);
        sb.append(str2);
        sb.append(i2);
        return sb.toString();
    }

    public static String appendFourStrings(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
        return sb.toString();
    }

    /**
     * The list is appended through String.valueOf, so standard lists print as [a, b].
     */
    public static String appendListAndString(StringBuilder sb, List list, String str) {
        sb.append(list);
        sb.append(str);
        return sb.toString();
    }

    /**
     * Returns the builder rather than a String so callers can keep appending.
     */
    public static StringBuilder newBuilderWithInt(int i, String str, String str2) {
        return new StringBuilder(str).append(i).append(str2);
    }

    /**
     * Color.rgb packs the three channels with full alpha; an existing entry for str is replaced.
     */
    public static void putColor(int i, int i2, int i3, HashMap hashMap, String str) {
        hashMap.put(str, Color.rgb(i, i2, i3));
    }

    /**
     * These void helpers only append, leaving the builder for further use.
     */
    public static void appendIntStringIntString(StringBuilder sb, int i, String str, int i2, String str2) {
        sb.append(i);
        sb.append(str);
        sb.append(i2);
        sb.append(str2);
    }

    public static void appendStringIntStringInt(StringBuilder sb, String str, int i, String str2, int i2) {
        sb.append(str);
        sb.append(i);
        sb.append(str2);
        sb.append(i2);
    }

    public static void appendTwoLists(StringBuilder sb, List list, String str, List list2, String str2) {
        sb.append(list);
        sb.append(str);
        sb.append(list2);
        sb.append(str2);
    }

    /**
     * Adds an android.util.Pair of the two strings to the end of arrayList.
     */
    public static void addPair(ArrayList arrayList, String str, String str2) {
        arrayList.add(new Pair(str, str2));
    }

    /**
     * Accepts codes 1 and 2 only, as do getSortOrderName and getDataTypeName.
     */
    public static String getMediaTypeName(int i) {
        switch (i) {
            case 1: return "PHOTO";
            case 2: return "VIDEO";
            default: throw null;
        }
    }

    public static String getDataTypeName(int i) {
        switch (i) {
            case 1: return "NUMERIC";
            case 2: return "TIME";
            default: throw null;
        }
    }
}
