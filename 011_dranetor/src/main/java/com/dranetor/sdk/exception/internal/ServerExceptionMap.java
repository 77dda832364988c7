/*
 * Translates numeric server error codes into the SDK's ServerExceptionCode constants through a
 * lookup table filled once when the class loads. mapServerExceptionCode is the only entry point:
 * it looks the code up and falls back to ERROR_UNDEFINED when no entry exists. The table holds one
 * infostore block of 32 consecutive codes, 7680 to 7711, and two security blocks, 10496 to 10505
 * and 10512 to 10520. Any code outside these blocks therefore comes back as ERROR_UNDEFINED,
 * including 10506 to 10511, which fall between the two security blocks.
 */
package com.dranetor.sdk.exception.internal;

import com.dranetor.sdk.exception.ServerExceptionCode;

import java.util.HashMap;
import java.util.Map;

/*
 * This class maps the OCA ServerException type Codes to local SDK ServerException constants
 */
public class ServerExceptionMap
{
    /**
     * Raw Map from the Integer server code to the Integer SDK code, so every read needs a cast.
     * The map is written only in the static initializer and only read afterwards. Class
     * initialization finishes before any other thread can call mapServerExceptionCode, so
     * concurrent lookups see the whole table without any locking.
     */
    private static Map exceptionCodes;

    /*
     * Populate the Map with each of the OCA -> local SDK ServerError mappings
     */
    static
    {
        // The table has to exist before the puts below run. Keys are fresh Integer objects, which
        // HashMap matches by equals, so a lookup with another Integer of the same value still
        // finds them. Each key appears once; a second put with an existing key would silently
        // replace the earlier mapping. The comments group the codes by hex block, so a new code
        // belongs in its block with its hex value noted next to it.
        ServerExceptionMap.exceptionCodes = new HashMap();

        /*
         * General mappings
         */

        // [7680 = 0x1e00] (undefined error code)
        ServerExceptionMap.exceptionCodes.put(new Integer(7680), new Integer(ServerExceptionCode.ERROR_UNDEFINED));

        /*
         * Infostore Exception Mappings
         */

        // [7681 = 0x1e01]
        ServerExceptionMap.exceptionCodes.put(new Integer(7681), new Integer(ServerExceptionCode.ERROR_INFOSTORE_SECURITY_VIOLATION));

        // [7682 = 0x1e02]
        ServerExceptionMap.exceptionCodes.put(new Integer(7682), new Integer(ServerExceptionCode.ERROR_INFOSTORE_COMMIT));

        // [7683 = 0x1e03]
        ServerExceptionMap.exceptionCodes.put(new Integer(7683), new Integer(ServerExceptionCode.ERROR_INFOSTORE_BAD_QUERYSTRING));

        // [7684 = 0x1e04]
        ServerExceptionMap.exceptionCodes.put(new Integer(7684), new Integer(ServerExceptionCode.ERROR_INFOSTORE_MEM_ALLOCATION));

        // [7685 = 0x1e05]
        ServerExceptionMap.exceptionCodes.put(new Integer(7685), new Integer(ServerExceptionCode.ERROR_INFOSTORE_OBJECT_NONEXIST));

        // [7686 = 0x1e06]
        ServerExceptionMap.exceptionCodes.put(new Integer(7686), new Integer(ServerExceptionCode.ERROR_INFOSTORE_OBJECT_NAME));

        // [7687 = 0x1e07]
        ServerExceptionMap.exceptionCodes.put(new Integer(7687), new Integer(ServerExceptionCode.ERROR_INFOSTORE_OBJECT_DUP_NAME));

        // [7688 = 0x1e08]
        ServerExceptionMap.exceptionCodes.put(new Integer(7688), new Integer(ServerExceptionCode.ERROR_INFOSTORE_OBJECT_CREATE));

        // [7689 = 0x1e09]
        ServerExceptionMap.exceptionCodes.put(new Integer(7689), new Integer(ServerExceptionCode.ERROR_INFOSTORE_OBJECT_DELETE));

        // [7690 = 0x1e0a]
        ServerExceptionMap.exceptionCodes.put(new Integer(7690), new Integer(ServerExceptionCode.ERROR_INFOSTORE_OBJECT_UPDATE));

        // [7691 = 0x1e0b]
        ServerExceptionMap.exceptionCodes.put(new Integer(7691), new Integer(ServerExceptionCode.ERROR_INFOSTORE_OBJECT_MOVE));

        // [7692 = 0x1e0c]
        ServerExceptionMap.exceptionCodes.put(new Integer(7692), new Integer(ServerExceptionCode.ERROR_INFOSTORE_OBJECT_SYSTEM));

        // [7693 = 0x1e0d]
        ServerExceptionMap.exceptionCodes.put(new Integer(7693), new Integer(ServerExceptionCode.ERROR_INFOSTORE_OBJECT_RETRIEVE));

        // [7694 = 0x1e0e]
        ServerExceptionMap.exceptionCodes.put(new Integer(7694), new Integer(ServerExceptionCode.ERROR_INFOSTORE_OBJECT_PARENT));

        // [7695 = 0x1e0f]
        ServerExceptionMap.exceptionCodes.put(new Integer(7695), new Integer(ServerExceptionCode.ERROR_INFOSTORE_INSTANCE_UPDATE));

        // [7696 = 0x1e10]
        ServerExceptionMap.exceptionCodes.put(new Integer(7696), new Integer(ServerExceptionCode.ERROR_INFOSTORE_INSTANCE_NONEXIST));

        // [7697 = 0x1e11]
        ServerExceptionMap.exceptionCodes.put(new Integer(7697), new Integer(ServerExceptionCode.ERROR_INFOSTORE_INSTANCE_SCHEDULE));

        // [7698 = 0x1e12]
        ServerExceptionMap.exceptionCodes.put(new Integer(7698), new Integer(ServerExceptionCode.ERROR_INFOSTORE_RIGHT_CREATE));

        // [7699 = 0x1e13]
        ServerExceptionMap.exceptionCodes.put(new Integer(7699), new Integer(ServerExceptionCode.ERROR_INFOSTORE_RIGHT_DELETE));

        // [7700 = 0x1e14]
        ServerExceptionMap.exceptionCodes.put(new Integer(7700), new Integer(ServerExceptionCode.ERROR_INFOSTORE_RIGHT_MOVE));

        // [7701 = 0x1e15]
        ServerExceptionMap.exceptionCodes.put(new Integer(7701), new Integer(ServerExceptionCode.ERROR_INFOSTORE_RIGHT_INSTANCEOP));

        // [7702 = 0x1e16]
        ServerExceptionMap.exceptionCodes.put(new Integer(7702), new Integer(ServerExceptionCode.ERROR_INFOSTORE_RIGHT_UPDATEOBJECT));

        // [7703 = 0x1e17]
        ServerExceptionMap.exceptionCodes.put(new Integer(7703), new Integer(ServerExceptionCode.ERROR_INFOSTORE_RIGHT_UPDATEINSTANCE));

        // [7704 = 0x1e18]
        ServerExceptionMap.exceptionCodes.put(new Integer(7704), new Integer(ServerExceptionCode.ERROR_INFOSTORE_RIGHT_SCHEDULE));

        // [7705 = 0x1e19]
        ServerExceptionMap.exceptionCodes.put(new Integer(7705), new Integer(ServerExceptionCode.ERROR_INFOSTORE_GROUP_UPDATE));

        // [7706 = 0x1e1a]
        ServerExceptionMap.exceptionCodes.put(new Integer(7706), new Integer(ServerExceptionCode.ERROR_INFOSTORE_FAVORITE_DELETE));

        // [7707 = 0x1e1b]
        ServerExceptionMap.exceptionCodes.put(new Integer(7707), new Integer(ServerExceptionCode.ERROR_INFOSTORE_FAVORITE_CREATE));

        // [7708 = 0x1e1c]
        ServerExceptionMap.exceptionCodes.put(new Integer(7708), new Integer(ServerExceptionCode.ERROR_INFOSTORE_FAVORITE_MOVE));

        // [7709 = 0x1e1d]
        ServerExceptionMap.exceptionCodes.put(new Integer(7709), new Integer(ServerExceptionCode.ERROR_INFOSTORE_INSTANCE_PLUGIN));

        // [7710 = 0x1e1e]
        ServerExceptionMap.exceptionCodes.put(new Integer(7710), new Integer(ServerExceptionCode.ERROR_INFOSTORE_THREAD_TIMEOUT));

        // [7711 = 0x1e1f]
        ServerExceptionMap.exceptionCodes.put(new Integer(7711), new Integer(ServerExceptionCode.ERROR_INFOSTORE_RETRY_OPERATION));


        /*
         * Security Exception Mappings
         */

        // [10496 = 0x2900]
        ServerExceptionMap.exceptionCodes.put(new Integer(10496), new Integer(ServerExceptionCode.ERROR_SECURITY_FAILED));

        // [0x2901]
        ServerExceptionMap.exceptionCodes.put(new Integer(10497), new Integer(ServerExceptionCode.ERROR_SECURITY_NOT_SUPPORTED));

        // [0x2902]
        ServerExceptionMap.exceptionCodes.put(new Integer(10498), new Integer(ServerExceptionCode.ERROR_SECURITY_PASSWORD));

        // [0x2903]
        ServerExceptionMap.exceptionCodes.put(new Integer(10499), new Integer(ServerExceptionCode.ERROR_SECURITY_NOT_FOUND));

        // [0x2904]
        ServerExceptionMap.exceptionCodes.put(new Integer(10500), new Integer(ServerExceptionCode.ERROR_SECURITY_DISABLED));

        // [0x2905]
        ServerExceptionMap.exceptionCodes.put(new Integer(10501), new Integer(ServerExceptionCode.ERROR_SECURITY_WRONG_TYPE));

        // [0x2906]
        ServerExceptionMap.exceptionCodes.put(new Integer(10502), new Integer(ServerExceptionCode.ERROR_SECURITY_BATCH_MODE));

        // [0x2907]
        ServerExceptionMap.exceptionCodes.put(new Integer(10503), new Integer(ServerExceptionCode.ERROR_SECURITY_DENIED));

        // [0x2908]
        ServerExceptionMap.exceptionCodes.put(new Integer(10504), new Integer(ServerExceptionCode.ERROR_SECURITY_BUFFER_TOO_SMALL));

        // [0x2909]
        ServerExceptionMap.exceptionCodes.put(new Integer(10505), new Integer(ServerExceptionCode.ERROR_SECURITY_PLUGIN_ERROR));


        // [0x2910]
        ServerExceptionMap.exceptionCodes.put(new Integer(10512), new Integer(ServerExceptionCode.ERROR_SECURITY_LICENSE));

        // [0x2911]
        ServerExceptionMap.exceptionCodes.put(new Integer(10513), new Integer(ServerExceptionCode.ERROR_SECURITY_LOGON_DISABLED));

        // [0x2912]
        ServerExceptionMap.exceptionCodes.put(new Integer(10514), new Integer(ServerExceptionCode.ERROR_SECURITY_PASSWORD_TOOSHORT));

        // [0x2913]
        ServerExceptionMap.exceptionCodes.put(new Integer(10515), new Integer(ServerExceptionCode.ERROR_SECURITY_PASSWORD_TOOSIMPLE));

        // [0x2914]
        ServerExceptionMap.exceptionCodes.put(new Integer(10516), new Integer(ServerExceptionCode.ERROR_SECURITY_PASSWORD_TOOLONG));

        // [0x2915]
        ServerExceptionMap.exceptionCodes.put(new Integer(10517), new Integer(ServerExceptionCode.ERROR_SECURITY_PASSWORD_ISREPEATED));

        // [0x2916]
        ServerExceptionMap.exceptionCodes.put(new Integer(10518), new Integer(ServerExceptionCode.ERROR_SECURITY_PASSWORD_TOOSOON));

        // [0x2917]
        ServerExceptionMap.exceptionCodes.put(new Integer(10519), new Integer(ServerExceptionCode.ERROR_SECURITY_INVALID_SESSION_ID));

        // [0x2918]
        ServerExceptionMap.exceptionCodes.put(new Integer(10520), new Integer(ServerExceptionCode.ERROR_SECURITY_TOKEN_EXCEEDS_LIMIT));

    }

    /*
     * Map the OCA Exception Code to the local SDK ServerException code
     */
    public static int mapServerExceptionCode(int nExceptionCode)
    {
        /*
         * Attempt to retrieve the exception code, using ERROR_UNDEFINED if null is returned
         */
        Integer exceptionCode = (Integer)ServerExceptionMap.exceptionCodes.get(new Integer(nExceptionCode));

        // Null means the code has no entry. Examples are 10506 (hex 0x290a, between the two
        // security blocks), 0, and any negative value. The code 7680 is also mapped explicitly to
        // ERROR_UNDEFINED, so callers get the same constant for an unknown code and for that one
        // and cannot tell the two apart.
        if (exceptionCode == null)
        {
            // This fallback means the method never returns null and never throws for an unknown
            // code, so any int is a valid input and the result is always one of the
            // ServerExceptionCode constants.
            return ServerExceptionCode.ERROR_UNDEFINED;
        }
        else
        {
            // Unboxes the stored value. For example, 7685 yields the int value of
            // ERROR_INFOSTORE_OBJECT_NONEXIST and 10498 yields that of ERROR_SECURITY_PASSWORD.
            return exceptionCode.intValue();
        }
    }
}
