/*
 * Parses a banner list XML response into an object holding the list's id, objtype and version plus
 * one Entry per entry child. BannerList.load walks the children of the current element, reads the
 * simple fields as trimmed text, hands each entry element to Entry.load and stops at the closing
 * tag. Entry.load does the same for the fifteen string fields of one entry, taking its id from an
 * attribute. In both loops unknown children are skipped and any absent tag leaves its field null.
 */
package jp.co.ixrorio.launcher.touchapi;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.ixrorio.launcher.util.XmlPullParserUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Banner list response.
 */
public class BannerList {
    /**
     * One banner. Only this nested class is Serializable, so a single Entry can be written with
     * Java serialization but the outer BannerList would throw NotSerializableException.
     */
    public static class Entry implements Serializable {

		/**
		 * Fixed stream version for serialized entries; changing it makes previously serialized
		 * entries fail to deserialize with InvalidClassException.
		 */
		private static final long serialVersionUID = 1127600116964353404L;

		public final String id;
        public final String bannername;
        public final String bannertext;
        public final String maintenance;
        public final String imageurl1;
        public final String imageurl2;
        public final String refurl;
        public final String svcid;
        public final String rtaview;
        /**
         * Unlike the other fields, rta is private and only read through getRTA, which applies the
         * rtaview and zero rules.
         */
        private final String rta;
        public final String gametype;
        public final String genre;
        public final String svcurl;
        public final String starturl;
        public final String storeurl;

        /**
         * Every argument is a String, so swapping two here or in the call from load still
         * compiles; keep both orders identical.
         */
        public Entry(
                String id,
                String bannername,
                String bannertext,
                String maintenance,
                String imageurl1,
                String imageurl2,
                String refurl,
                String svcid,
                String rtaview,
                String rta,
                String gametype,
                String genre,
                String svcurl,
                String starturl,
                String storeurl) {
        	
            this.id = id;
            this.bannername = bannername;
            this.bannertext = bannertext;
            this.maintenance = maintenance;
            this.imageurl1 = imageurl1;
            this.imageurl2 = imageurl2;
            this.refurl = refurl;
            this.svcid = svcid;
            this.rtaview = rtaview;
            this.rta = rta;
            this.gametype = gametype;
            this.genre = genre;
            this.svcurl = svcurl;
            this.starturl = starturl;
            this.storeurl = storeurl;
        }

        /**
         * @return the rta value when rtaview is "Y" and rta is not "0", otherwise {@code null}
         */
        public String getRTA() {
            // rtaview must be exactly "Y" and rta anything but "0": rtaview "Y" with rta "15"
            // gives "15"; rtaview "Y" with rta "0" gives null; rtaview "N" or null gives null
            // whatever rta holds.
            return
                    !"Y".equals(rtaview) ? null :
                    "0".equals(rta) ? null : rta;
        }

        /**
         * Parses an {@code Entry}.
         * @param parser parser positioned on the entry element
         * @return the parsed {@code Entry}
         * @throws org.xmlpull.v1.XmlPullParserException
         * @throws java.io.IOException
         */
        public static Entry load(XmlPullParser parser) throws XmlPullParserException, IOException {
            // The entry id is an attribute of the current tag, so this must be called while the
            // parser is still on the entry start tag, before next() moves past it.
            String id = parser.getAttributeValue(null, "id");
            String bannername = null;
            String bannertext = null;
            String maintenance = null;
            String imageurl1 = null;
            String imageurl2 = null;
            String refurl = null;
            String svcid = null;
            String rtaview = null;
            String rta = null;
            String gametype = null;
            String genre = null;
            String svcurl = null;
            String starturl = null;
            String storeurl = null;
            loop:
            while (true) {
            	// Events other than START_TAG and END_TAG match no case and the loop reads on.
            	switch (XmlPullParserUtils.next(parser)) {
            	case XmlPullParser.START_TAG:
	            	String nodeName = parser.getName();
	            	// A child tag repeated inside one entry overwrites the earlier value, so the
	            	// last occurrence wins.
	            	if (nodeName.equals("bannername")) {
	            		bannername = XmlPullParserUtils.nextTrimText(parser);
	            	} else if (nodeName.equals("bannertext")) {
	            		bannertext = XmlPullParserUtils.nextTrimText(parser);
	            	} else if (nodeName.equals("maintenance")) {
	            		maintenance = XmlPullParserUtils.nextTrimText(parser);
	            	} else if (nodeName.equals("imageurl1")) {
	            		imageurl1 = XmlPullParserUtils.nextTrimText(parser);
	            	} else if (nodeName.equals("imageurl2")) {
	            		imageurl2 = XmlPullParserUtils.nextTrimText(parser);
	            	} else if (nodeName.equals("refurl")) {
	            		refurl = XmlPullParserUtils.nextTrimText(parser);
	            	} else if (nodeName.equals("svcid")) {
	            		svcid = XmlPullParserUtils.nextTrimText(parser);
	            	} else if (nodeName.equals("rtaview")) {
	            		rtaview = XmlPullParserUtils.nextTrimText(parser);
	            	} else if (nodeName.equals("rta")) {
	            		rta = XmlPullParserUtils.nextTrimText(parser);
	            	} else if (nodeName.equals("gametype")) {
	            		gametype = XmlPullParserUtils.nextTrimText(parser);
	            	} else if (nodeName.equals("genre")) {
	            		genre = XmlPullParserUtils.nextTrimText(parser);
	            	} else if (nodeName.equals("svcurl")) {
	            		svcurl = XmlPullParserUtils.nextTrimText(parser);
	            	} else if (nodeName.equals("starturl")) {
	            		starturl = XmlPullParserUtils.nextTrimText(parser);
	            	} else if (nodeName.equals("storeurl")) {
	            		storeurl = XmlPullParserUtils.nextTrimText(parser);
	            	} else {
	            		// Unrecognised children are skipped as a whole element so their own nested
	            		// tags are not mistaken for entry fields.
	            		XmlPullParserUtils.skipElementNode(parser);
	            	}
	            	break;
            	// The loop relies on each handled child being consumed through its own end tag, so
            	// the first END_TAG seen here is the entry's closing tag.
            	case XmlPullParser.END_TAG:
            		break loop;
            	}
            }
            return new Entry(
            		id,
            		bannername,
            		bannertext,
            		maintenance,
            		imageurl1,
            		imageurl2,
            		refurl,
            		svcid,
            		rtaview,
            		rta,
            		gametype,
            		genre,
            		svcurl,
            		starturl,
            		storeurl
            	);
        }
    }

	/** ID */
    public final String id;
    /** objtype */
    public final String objtype;
    /** version */
    public final String version;
    /**
     * Never null when built by load, which starts from an empty list; XML with no entry elements
     * gives an empty list.
     */
    public final List<Entry> entries;

    /**
     * @param id ID
     * @param objtype objtype
     * @param version version
     * @param entries entries
     */
    public BannerList(String id, String objtype, String version, List<Entry> entries) {
        this.id = id;
        this.objtype = objtype;
        this.version = version;
        this.entries = entries;
    }

    /**
     * Parses a {@code BannerList}.
     * @param parser parser positioned on the element
     * @return the parsed BannerList, or {@code null} if parser is {@code null}
     * @throws org.xmlpull.v1.XmlPullParserException
     * @throws java.io.IOException
     */
    public static BannerList load(XmlPullParser parser) throws XmlPullParserException, IOException {
    	if (parser == null) {
    		return null;
    	}
    	String id = null;
    	String objtype = null;
    	String version = null;
    	List<Entry> entries = new ArrayList<Entry>();
    	loop:
    	while (true) {
    		switch (XmlPullParserUtils.next(parser)) {
    		case XmlPullParser.START_TAG:
    			String nodeName = parser.getName();
    			// Here id is child element text, unlike Entry where it is an attribute of the
    			// entry tag.
    			if (nodeName.equals("id")) {
    				id = XmlPullParserUtils.nextTrimText(parser);
    			} else if (nodeName.equals("objtype")) {
    				objtype = XmlPullParserUtils.nextTrimText(parser);
    			} else if (nodeName.equals("version")) {
    				version = XmlPullParserUtils.nextTrimText(parser);
    			} else if (nodeName.equals("entry")) {
    				// Entry.load consumes the entry element through its closing tag, so this loop
    				// resumes at the next sibling and entries keep document order.
    				entries.add(Entry.load(parser));
    			} else {
    				XmlPullParserUtils.skipElementNode(parser);
    			}
    			break;
    		case XmlPullParser.END_TAG:
    			break loop;
    		}
    	}
    	return new BannerList(id, objtype, version, entries);
    }
}
