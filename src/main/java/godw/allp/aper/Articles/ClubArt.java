/*
 * Models a response with a success value, a message and a list read from the Data key. Each entry
 * in the list pairs a name with a contact string.
 */
package godw.allp.aper.Articles;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class ClubArt {
    @Json(name = "Success")
    public String Success="";
    @Json(name = "Msg")
    public String Msg="";
    @Json(name = "Data")
    public List<grpdata> Datagrp=new ArrayList<grpdata>();

    public class grpdata{
        public String name;
        public String contact;
    }


}
