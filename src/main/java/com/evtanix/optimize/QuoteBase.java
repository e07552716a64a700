package com.evtanix.optimize;

// Base class of the quote data models.
public abstract class QuoteBase extends BaseResponse {

	protected int type;

	protected int status;

	protected int unit;

	protected int digits;

	protected int precision;

	protected boolean flagged;

	protected boolean locked;

	protected boolean visible = false;

	protected long timestamp;

	/**
	 * Always null at this level; no parent link is stored here.
	 */
	public QuoteBase getParent() {
		return null;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int n) {
		this.type = n;
	}

	public void setTimestamp(long j) {
		this.timestamp = j;
	}

	/**
	 * Overwrites unit, flag, precision and digits from the header, leaving type, status and
	 * timestamp untouched.
	 */
	protected void applyHeader(CacheHeader cacheHeader) {
		this.unit = cacheHeader.getUnit();
		// Only a header flag of exactly -1 sets flagged; any other value, including 1, clears it.
		this.flagged = cacheHeader.getFlag() == -1;
		this.precision = cacheHeader.getPrecision();
		this.digits = cacheHeader.getDigits();
	}

	public void setLocked(boolean z) {
		this.locked = z;
	}

	public int getStatus() {
		return this.status;
	}

	public void setStatus(int n) {
		this.status = n;
	}

	public void setVisible(boolean z) {
		this.visible = z;
	}

	public int getPrecision() {
		return this.precision;
	}

	public int getDigits() {
		return this.digits;
	}

	public int getUnit() {
		return this.unit;
	}

	/** The reply's frame id (kept as precision). */
	public int getFrameId() {
		return this.precision;
	}

	/** The reply's page id (kept as digits). */
	public int getPageId() {
		return this.digits;
	}

	/** The instance id the reply is routed by (kept as unit). */
	public int getInstanceId() {
		return this.unit;
	}

	public boolean isFlagged() {
		return this.flagged;
	}

	public boolean isLocked() {
		return this.locked;
	}
}
