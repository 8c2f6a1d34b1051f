package godw.allp.aper.Articles;

import c.g.a.i;

import java.util.ArrayList;
import java.util.List;

/**
 * Datagrp starts as an empty list.
 */
public class ClubArt {
    @i(name = "Success")
    public String Success="";
    @i(name = "Msg")
    public String Msg="";
    @i(name = "Data")
    public List<grpdata> Datagrp=new ArrayList<grpdata>();

    /**
     * grpdata is a non-static inner class, so each instance needs an enclosing ClubArt.
     */
    public class grpdata{
        public String name;
        public String contact;
    }


}
