/*
 * Holds one finished game's values as strings, so it can be serialized into the FifoFinishGame
 * file.
 */
package jp.co.ixrorio.hcsdk.internal;

import java.io.Serializable;

public class FinishGameData implements Serializable {

	/**
	 * Part of the stored file format; a change makes previously saved records unreadable.
	 */
	private static final long serialVersionUID = -4816360474813740142L;

	/**
	 * Not set by the constructor; callers must assign it before FifoFinishGame.add, or the record
	 * is grouped under the null user.
	 */
	public String userId;
	
	public String mission;
	public String point;
	public String win;
	public String lose;
	public String draw;
	public String score;
	public String rating;
	public String slevel;
	public String comment;
	public String ranking;
	public String kind;
	public String lon;
	public String lat;
	
	public FinishGameData(String mission, String point, String win, String lose, String draw,
			String score, String rating, String slevel, String comment, String ranking, String kind,
			String lon, String lat) {

		this.mission = mission;
		this.point = point;
		this.win = win;
		this.lose = lose;
		this.draw = draw;
		this.score = score;
		this.rating = rating;
		this.slevel = slevel;
		this.comment = comment;
		this.ranking = ranking;
		this.kind = kind;
		this.lon = lon;
		this.lat = lat;
	}
}
