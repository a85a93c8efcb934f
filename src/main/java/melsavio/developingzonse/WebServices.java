/*
 * Central lookup of the server endpoint URLs the app calls, with one static method per endpoint.
 * Each method returns a fixed literal on every call, with no parameters, query strings or host
 * setting, so callers attach any request data themselves, for example as POST fields. The methods
 * are package-private, so only classes in melsavio.developingzonse can reach them. All of them
 * share one host and one path prefix, so moving the server means editing every literal here.
 */
package melsavio.developingzonse;

/**
 * Holds no state and every method is static, so it is used without an instance. The website list
 * and visited-check endpoints used by WebsiteVisitActivity are fields of that activity rather than
 * methods here.
 */
public class WebServices {
    static String registerlink()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/register.php";
    }
    static String login()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/login.php";
    }
    static String walletblocklink()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/walletblock.php";
    }
    static String isUserPresent()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/isUserPresent.php";
    }
    static String alldatalink()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/alldata.php";
    }
    static String notificationlink()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/notification.php";
    }
    static String updateinstalls()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/updateinstalls.php";
    }
    static String unblocktasklink()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/unblocktasks.php";
    }
    static String alltasklink()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/alltask.php";
    }
    static String taskdatalink()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/taskdata.php";
    }
    static String taskupdatelink()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/updatetask.php";
    }
    static String referralsdisplay()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/referralsdisplay.php";
    }
    static String displaybalancelink()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/displaybalance.php";
    }
    static String levelonereferrallink()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/levelonereferraldisplay.php";
    }
    /**
     * Method names don't always match the script they return; this one and websitelink point at
     * display scripts, so go by the returned path when tracing a call.
     */
    static String subscribelink()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/displaysubscribelink.php";
    }
    static String websitelink()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/displaywebsitelink.php";
    }
    static String updatesubscribe()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/updatesubscribe.php";
    }
    static String updatevisits()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/updatevisits.php";
    }
    /**
     * Points at an async-named script, separate from the updatevisits endpoint above; callers pick
     * between the two by which method they call.
     */
    static String newupdatewebsitevisitlink()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/updatewebsitevisitasync.php";
    }
    static String installbtnenabledlink()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/installbtnenable.php";
    }
    static String subscribebtnenabledlink()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/subscribetaskbtnenabled.php";
    }
    static String websitebtnenabledlink()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/websitetaskbtnenabled.php";
    }
    static String adcodedisplay()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/adcodedisplay.php";
    }
    static String redeemlink()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/redeem.php";
    }
    static String addwallet()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/addwallet.php";
    }
    static String addtaskpoints()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/addtaskpoints.php";
    }
    static String contactUslink()
    {
        return "http://203.0.113.10/OrderrNeoooobuxxxxOrderr/contactUs.php";
    }
}
