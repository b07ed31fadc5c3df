/*
 * Parses a message-count XML element into an object with final fields and turns its first entry's
 * total into an int. load reads id, objtype and version text from the element's children and
 * passes each entry child to Entry.load. Entry.load collects totalcount, feedcount and mmailcount
 * text under the entry's id attribute. Both loops return at the first end tag they see, so each is
 * called with the parser on its element's start tag and relies on the child branches to consume
 * whole children.
 */
package jp.co.ixrorio.launcher.touchapi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.ixrorio.launcher.util.XmlPullParserUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MessageCount {
public static class Entry {
  public final String id;
  public final String totalcount;
  public final String feedcount;
  public final String mmailcount;
    public Entry(String id, String totalcount, String feedcount, String mmailcount) {
      this.id = id;
      this.totalcount = totalcount;
      this.feedcount = feedcount;
      this.mmailcount = mmailcount;
    }

    /**
     * Negative results tell the failures apart: -2 when no totalcount child was read, -3 when its
     * text is not an int; so "12" gives 12 and "12a" gives -3.
     */
    public int getTotalCount() {
      if (totalcount == null) { return -2; }
      try {
        return Integer.parseInt(totalcount);
      } catch (Exception ignored) { }
      return -3;
    }

    public static Entry load(XmlPullParser p) throws XmlPullParserException, IOException {
    String id = p.getAttributeValue(null, "id");
    String totalcount = null;
    String feedcount = null;
    String mmailcount = null;
    while (true) {
      switch (XmlPullParserUtils.next(p)) {
        case XmlPullParser.START_TAG: {
          String name = p.getName();
          if (name.equals("totalcount")) {
            totalcount = XmlPullParserUtils.nextTrimText(p);
          } else if (name.equals("feedcount")) {
            feedcount = XmlPullParserUtils.nextTrimText(p);
          } else if (name.equals("mmailcount")) {
            mmailcount = XmlPullParserUtils.nextTrimText(p);
          } else {
            XmlPullParserUtils.skipElementNode(p);
          }
          } break;
        case XmlPullParser.END_TAG: { return new Entry(id, totalcount, feedcount, mmailcount); }
        default: break;
      }
    }
  }
}

  public final String id;
  public final String objtype;
  public final String version;
  public final List<Entry> entries;

  /**
   * Keeps the caller's list itself, so later changes to that list show in entries.
   */
  public MessageCount(String id, String objtype, String version, List<Entry> entries) {
    this.id = id;
    this.objtype = objtype;
    this.version = version;
    this.entries = entries;
  }

  /**
   * Adds -1 for an empty list; otherwise the first entry decides and any further entries are
   * ignored.
   */
  public int getTotalCount() {
    return entries.isEmpty() ? -1 : entries.get(0).getTotalCount();
  }

  public static MessageCount load(XmlPullParser p) throws XmlPullParserException, IOException {
    if (p == null) { return null; }

    String id = null;
    String objtype = null;
    String version = null;
    List<Entry> entries = new ArrayList<Entry>();

    while (true) {
      switch (XmlPullParserUtils.next(p)) {
        case XmlPullParser.START_TAG: {
          String name = p.getName();
          if (name.equals("id")) {
            id = XmlPullParserUtils.nextTrimText(p);
          } else if (name.equals("objtype")) {
            objtype = XmlPullParserUtils.nextTrimText(p);
          } else if (name.equals("version")) {
            version = XmlPullParserUtils.nextTrimText(p);
          } else if (name.equals("entry")) {
            // Entries keep document order, which matters because getTotalCount reads only the
            // first one.
            entries.add(Entry.load(p));
          } else {
            XmlPullParserUtils.skipElementNode(p);
          }
          } break;
        case XmlPullParser.END_TAG:
          return new MessageCount(id, objtype, version, entries);
      }
    }
  }
}
