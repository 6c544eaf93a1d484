/*
 * Per-row data for the message list, including the slide view the row is drawn in, which touch
 * handling uses.
 */
package com.ixdavo.message;

public final class MessageItem {
  public String dateText;
  public String content;
  public int read; /** 是否已读 0 否 1 是 */

  public int messageId;

	public SlidingDeleteSlideView slideView;
}
