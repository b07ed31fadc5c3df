package jp.co.ixrorio.launcher.touchapi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.ixrorio.launcher.util.XmlPullParserUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Area banner response.
 */
public class AreaBanner {

    /**
     * One banner entry. Each field stays null when its child element is absent.
     */
    public static class Entry {
        public final String imgurl;
        public final String urllink;

        public Entry(String imgurl, String urllink) {
            this.imgurl = imgurl;
            this.urllink = urllink;
        }

        public static Entry load(XmlPullParser parser) throws XmlPullParserException, IOException {
            String imgurl = null;
            String urllink = null;
            // Reads children until the first END_TAG. That is this element's own end, as long as
            // each child is consumed through its end tag. Other event types are ignored.
            loop:
            while (true) {
                switch (XmlPullParserUtils.next(parser)) {
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    if (nodeName.equals("imgurl")) {
                        // Read with nextText, not nextTrimText as used for the outer id.
                        imgurl = XmlPullParserUtils.nextText(parser);
                    } else if (nodeName.equals("urllink")) {
                        urllink = XmlPullParserUtils.nextText(parser);
                    } else {
                        XmlPullParserUtils.skipElementNode(parser);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break loop;
                }
            }
            return new Entry(imgurl, urllink);
        }
    }

    /** ID */
    public final String id;
    /** objtype */
    public final String objtype;
    /** rtncode */
    public final String rtncode;
    /**
     * Never null when built by load(), but it may be empty. The getters also guard against null
     * passed to the constructor.
     */
    public final List<Entry> entries;

    /**
     * @param id ID
     * @param objtype objtype
     * @param rtncode rtncode
     * @param entries entries
     */
    public AreaBanner(String id, String objtype, String rtncode, List<Entry> entries) {
        this.id = id;
        this.objtype = objtype;
        this.rtncode = rtncode;
        this.entries = entries;
    }

    /**
     * @return the image URL of the first entry, or {@code null} if there is none
     */
    public String getImgUrl() {
        // Only the first entry is used here. Later entries are parsed but ignored.
        return entries == null || entries.isEmpty() ? null : entries.get(0).imgurl;
    }

    /**
     * @return the link URL of the first entry, or {@code null} if there is none
     */
    public String getUrlLink() {
        return entries == null || entries.isEmpty() ? null : entries.get(0).urllink;
    }

    /**
     * Parses an {@code AreaBanner}.
     * @param parser parser positioned on the element
     * @return the parsed AreaBanner, or {@code null} if parser is {@code null}
     * @throws org.xmlpull.v1.XmlPullParserException
     * @throws java.io.IOException
     */
    public static AreaBanner load(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A null parser returns null rather than throwing.
        if (parser == null) {
            return null;
        }
        String id = null;
        String objtype = null;
        String rtncode = null;
        // Entries keep document order, so the first entry element is the one getImgUrl and
        // getUrlLink return.
        List<Entry> entries = new ArrayList<Entry>();
        loop:
        while (true) {
            switch (XmlPullParserUtils.next(parser)) {
            case XmlPullParser.START_TAG:
                String nodeName = parser.getName();
                if (nodeName.equals("id")) {
                    id = XmlPullParserUtils.nextTrimText(parser);
                } else if (nodeName.equals("objtype")) {
                    objtype = XmlPullParserUtils.nextText(parser);
                } else if (nodeName.equals("rtncode")) {
                    rtncode = XmlPullParserUtils.nextText(parser);
                } else if (nodeName.equals("entry")) {
                    entries.add(Entry.load(parser));
                } else {
                    // Unknown elements are skipped along with their subtree, so extra elements,
                    // nested ones included, do not break parsing.
                    XmlPullParserUtils.skipElementNode(parser);
                }
                break;
            case XmlPullParser.END_TAG:
                break loop;
            }
        }
        return new AreaBanner(id, objtype, rtncode, entries);
    }
}
