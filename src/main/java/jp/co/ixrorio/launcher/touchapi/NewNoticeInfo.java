/*
 * Parses a notice XML element into an id, an object type and a list of notice entries, and exposes
 * the first entry's text, registration value and link. load scans the element's children, storing
 * id and objtype text and sending each entry child to Entry.load. Entry.load reads the entry's id
 * attribute and its contenttext, regdt and linkurl children. There is no version field, so a
 * version child goes to the skip branch. Each loop returns at the first end tag, so it must start
 * on its own element's start tag.
 */
package jp.co.ixrorio.launcher.touchapi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.ixrorio.launcher.util.XmlPullParserUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NewNoticeInfo {
  public static class Entry {
    public final String id;
    public final String contenttext;
    public final String regdt;
    public final String linkurl;
    public Entry(String id, String contenttext, String regdt, String linkurl) {
      this.id = id;
      this.contenttext = contenttext;
      this.regdt = regdt;
      this.linkurl = linkurl;
    }

    public static Entry load(XmlPullParser p) throws XmlPullParserException, IOException {
      // The parser must be on the entry start tag here for the attribute read to work; children
      // other than the three listed are skipped, and a repeated child replaces the earlier value.
      String id = p.getAttributeValue(null, "id");
      String contenttext = null;
      String regdt = null;
      String linkurl = null;
      while (true) {
        switch (XmlPullParserUtils.next(p)) {
          case XmlPullParser.START_TAG: {
            String name = p.getName();
            if (name.equals("contenttext")) {
              contenttext = XmlPullParserUtils.nextTrimText(p);
            } else if (name.equals("regdt")) {
              regdt = XmlPullParserUtils.nextTrimText(p);
            } else if (name.equals("linkurl")) {
              linkurl = XmlPullParserUtils.nextTrimText(p);
            } else {
              XmlPullParserUtils.skipElementNode(p);
            }
            } break;
          case XmlPullParser.END_TAG: { return new Entry(id, contenttext, regdt, linkurl); }
          default: break;
        }
      }
    }
  }

  public final String id;
  public final String objtype;
  public final List<Entry> entries;

  public NewNoticeInfo(String id, String objtype, List<Entry> entries) {
    this.id = id;
    this.objtype = objtype;
    this.entries = entries;
  }

  /**
   * These three getters read only the first entry and return null both when there are no entries
   * and when that entry lacked the child, so callers cannot tell the two cases apart.
   */
  public String getContentText() { return entries.isEmpty() ? null : entries.get(0).contenttext; }
  public String getRegDate() { return entries.isEmpty() ? null : entries.get(0).regdt; }
  public String getLinkUrl() { return entries.isEmpty() ? null : entries.get(0).linkurl; }

  public static NewNoticeInfo load(XmlPullParser p) throws XmlPullParserException, IOException {
    if (p == null) { return null; }

    String id = null;
    String objtype = null;
    List<Entry> entries = new ArrayList<Entry>();

    while (true) {
      switch (XmlPullParserUtils.next(p)) {
        case XmlPullParser.START_TAG: {
          String name = p.getName();
          if (name.equals("id")) {
            id = XmlPullParserUtils.nextTrimText(p);
          } else if (name.equals("objtype")) {
            objtype = XmlPullParserUtils.nextTrimText(p);
          } else if (name.equals("entry")) {
            entries.add(Entry.load(p));
          } else {
            XmlPullParserUtils.skipElementNode(p);
          }
          } break;
        case XmlPullParser.END_TAG:
          return new NewNoticeInfo(id, objtype, entries);
      }
    }
  }
}
