/*
 * Models a list of past payments together with a success value and a message, mapped from the keys
 * Success, Data and Msg.
 */
package godw.allp.aper.Articles;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class PastArt {
    @Json(name = "Success")
   public String Success="";

    @Json(name = "Data")
    public List<Paymentdata> Datapayment=new ArrayList<>();
    @Json(name = "Msg")
   public String Msg="";
    /**
     * One payment record. Every value in it, including amount and date, is a String, and method
     * has no getter.
     */
    public static final class Paymentdata {
        public String method="";
        public String contact="";
        public String amount="";
        public String date="";
        public String status="";

        public String getAmount() {
            return amount;
        }

        public String getContact() {
            return contact;
        }

        public String getDate() {
            return date;
        }

        public String getStatus() {
            return status;
        }
    }

    public String getSuccess() {
        return Success;
    }

    public List<Paymentdata> getPayments() {
        return Datapayment;
    }

    public String getMsg() {
        return Msg;
    }

}
