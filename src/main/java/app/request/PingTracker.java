package app.request;

import java.util.LinkedList;

/**
 * Counts hits per segment of a content window and queues a Ping in views once enough segments
 * qualify.
 */
public final class PingTracker
{
	// Segmented counts and the segmentation state of a window
	public final class SegmentState 
	{
		public boolean[] sent;			// Has the segment been sent
		public int[] hits;				// The hit count of each segment
		public int segment;				// The current window segment, -1 when idle
		public int index;				// The index of the current segment within the window
		public long contentSegment;		// Content segment time of the last activity
		public long lastTime;			// Timestamp of the last activity
		public long contentOffset;		// Content offset of the last activity
	}

	// Used for sending segmentations
	public final class Ping
	{
		public int[] counts = null;		// The hit count of each segment
		public long contentOffset = 0;	// The content offset when the ping was made
		public int segment = 0;			// The window segment of the ping
		public boolean sent = false;	// Has the ping been sent
		public String assetId = "";		// The asset associated with the ping
		public int segmentPings = 0;	// The pings counted since the previous ping
		public int totalPings = 0;		// The pings counted for the asset
		
		public Ping(int[] list) 
		{
			initCounts(list);
		}
		public final void initCounts(int[] list) 
		{
			if (list == null)
			{
				counts = new int[segmentCount];
				for (int i = 0; i < segmentCount; i++) 
				{
					counts[i] = 0;
				}
			}
			else 
			{
				counts = list;
			}
			contentOffset = 0;
			segment = 0;
			sent = false;
			assetId = "";
			segmentPings = 0;
			totalPings = 0;
		}
	}
	
	public final AppLogger logger;
	public final boolean verbose;
	public LinkedList views = null;
	public int mode = 0;				// The mode of the view segment count pattern
	public final int requiredSegments;	// The number of segments within a window required for the segmentation to be sent
	public boolean multiSegment;		// The view segments mode spans multiple segments within a window
	public int segmentLength = 0;		// The length of a segment
	public int minHits = 0;				// The minimum hits within a segment for it to be sent
	public int windowLength = 0;		// The length of a segment window, 300 by default
	public int segmentCount = 0;		// The number of segments within a window
	public int maxPings = 0;			// The maximum number of pings before the state is cleared, <= 0 means unlimited
	public int emittedCount = 0;		// The number of pings made since the last reset
	public int segmentPings = 0;		// The new pings since the previous ping
	public int totalPings = 0;			// The total pings relative to asset
	public String assetId = "";			// The asset associated with the segmentations
	public SegmentState state = null;
	public int minOffset = 0;			// The minimum content offset jump treated as a skip
	public int maxOffset = 0;			// Content offset jumps beyond this are treated as a skip, if > 0

	public final int fallbackSegment;
	public int threshold = 0;
	public boolean useFallback = false;	// Use fallbackSegment while no segment is active
			
	public PingTracker(int windowLength, int segmentLength, int minHits, int mode, int requiredSegments, int minOffset, int maxOffset, int maxPings, int threshold, int fallbackSegment, AppLogger logger, boolean verbose) 
	{
		this.logger = logger;
		this.verbose = verbose;
		
		this.mode = mode;
		this.requiredSegments = requiredSegments;
		// Mode 4, or a positive segment requirement, makes a ping wait for requiredSegments
		// qualifying segments.
		multiSegment = (mode == 4 || requiredSegments > 0);

		this.maxPings = maxPings;
		this.emittedCount = 0;
		
		this.windowLength = windowLength;
		this.minHits = minHits;
		this.segmentLength = segmentLength;
		if (windowLength <= 0) this.windowLength = 300;
		if (segmentLength <= 0) this.segmentLength = 60;
		// A window of 300 and a segment of 60 give 5 segments. A segment longer than the window
		// gives 0, which falls back to 60.
		this.segmentCount = this.windowLength / this.segmentLength;
		if (this.segmentCount <= 0) this.segmentCount = 60;
		if (minHits <= 0) this.minHits = 30;
		
		this.totalPings = 0;
		this.segmentPings = 0;
		
		this.minOffset = minOffset;
		this.maxOffset = maxOffset;
		
		this.threshold = threshold;
		this.fallbackSegment = fallbackSegment;
		views = new LinkedList();
		init();
		resetViews();
	}
	
	private void init()
	{
		SegmentState view = new SegmentState();
		view.sent = null;
		view.hits = null;
		view.segment = -1;
		view.index = 0;
		view.contentSegment = 0;
		view.lastTime = 0;
		view.contentOffset = 0;
		view.hits = new int[segmentCount];
		view.sent = new boolean[segmentCount];
		for (int i = 0; i < segmentCount; i++) 
		{
			view.sent[i] = false;
			view.hits[i] = 0;
		}
		view.lastTime = 0;
		view.contentOffset = 0;
		view.contentSegment = 0;
		totalPings = 0;
		segmentPings = 0;
		view.segment = -1;
		view.index = 0;
		state = view;
	}

	public final void reset(int segment, long now, long contentSegment, long contentOffset) 
	{
		// This is the position of contentSegment within its window. For example, 430 % 300 = 130
		// and 130 / 60 = index 2.
		int segmentIndex = (int)(contentSegment % windowLength / segmentLength);
		for (int i = 0; i < segmentCount; i++) 
		{
			state.hits[i] = 0;
			state.sent[i] = false;
		}
		state.segment = segment;
		state.index = segmentIndex;
		state.contentSegment = contentSegment;
		state.lastTime = now;
		state.contentOffset = contentOffset;
		emittedCount = 0;
		// This line can only turn multiSegment on; emit and clearState are what turn it off.
		multiSegment = (multiSegment || mode == 4 || (requiredSegments > 0 && mode == 1));
	}
	
	// Builds a ping from the segments that reached the minimum hits and queues it
	public final void emit(boolean clearAll, boolean updatedSegmentsOnly)
	{
		// Stop once maxPings pings have been queued since the last reset.
		if (!(maxPings <= 0 || emittedCount < maxPings))
		{
			return;
		}
		
		// Only mode 0 queues a ping when no new pings were counted.
		if (!(segmentPings > 0 || mode == 0))
		{
			return;
		}
		
		Ping newPing = null;
		if (!(state.segment >= 0 || useFallback))
		{
			return;
		}

		boolean emit = false;
		// Holds only the counts of segments that newly reached minHits; every other entry stays 0.
		int tmp[] 	 = new int[segmentCount];
		int segments = 0;
		for (int seg=0; seg<segmentCount; seg++)
		{
			tmp[seg] = 0;
		}
		for (int seg = 0; seg < segmentCount; seg++) 
		{
			boolean reached = false;
			if (state.hits[seg] >= minHits) 
			{
				if (!state.sent[seg]) 
				{
					tmp[seg] = state.hits[seg];
					segments++;
					emit = true;
				}
				reached = true;
			}
			// In this case the hits are kept, and sent marks the qualifying segments so the next
			// emit skips them. Otherwise all counts restart.
			if (updatedSegmentsOnly || mode == 4) 
			{
				state.sent[seg] = reached;
			}
			else
			{
				// Reset
				state.hits[seg] = 0;
				state.sent[seg] = false;
			}
		}
		
		if (multiSegment)
		{
			// Segmented
			emit = (segments >= requiredSegments);
		}
		
		// With requiredSegments at 0 a multi-segment emit is always true, so a ping with no
		// segment counts is still queued.
		if (!emit)
		{
			if (mode == 1 || mode == 4)
			{
				// Nothing to send: forget which segments were sent
				for (int seg = 0; seg < segmentCount; seg++)
				{
					state.sent[seg] = false;
				}
				return;
			}
			// Modes 2 and 6 queue an empty ping only when clearing with pending pings; other modes
			// always queue it.
			if ((mode == 2 || mode == 6) && !(clearAll && segmentPings > 0))
			{
				return;
			}
		}

		newPing = new Ping(tmp);
		newPing.segmentPings = segmentPings;
		// Pending pings are consumed only when a ping is actually built.
		segmentPings = 0;
		newPing.totalPings = totalPings;
		newPing.contentOffset = state.contentOffset;
		int segment = state.segment;
		if (segment < 0 && useFallback)
		{
			segment = this.fallbackSegment;
		}
		newPing.segment = segment;
		newPing.assetId = assetId;
		newPing.sent = false;
		logger.log('D', "New Ping(%d) Asset(%s) Segment(%d) Sec(%s) du(%d, %d)", mode, newPing.assetId, newPing.segment, formatSegments(state.hits), newPing.segmentPings, newPing.totalPings);

		// A ping that carried segments ends the multi-segment requirement until clearState
		// restores it.
		if (segments > 0) 
		{
			multiSegment = false;				
		}
		
		if (newPing != null)
		{
			if (views != null)
			{
				views.add(newPing);
				emittedCount++;
			}
		}
	}

	/**
	 * Joins the first segmentCount counts with ':', so {31, 0, 45} gives "31:0:45". The pattern
	 * must hold at least segmentCount entries.
	 */
	public final String formatSegments(int[] pattern) 
	{
		final String TRACK_SEGMENT_DELIMITER = ":";
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < segmentCount; i++)
		{
			sb.append(pattern[i]);
			if (i != segmentCount - 1)
			{
				sb.append(TRACK_SEGMENT_DELIMITER);
			}
		}
		return sb.toString();
	}

	private void resetViews()
	{
		if (views != null)
		{
			for (Object object1 : views)
			{
				Ping ping = (Ping)object1;
				// Each queued ping gets a fresh zeroed count array before the list is emptied.
				ping.initCounts(null);
			}
			views.clear();
		}
	}
	
	/**
	 * Flushes an active segment first. Mode 4 keeps its active segment and its ping count.
	 */
	public final void clearState() 
	{
		if (state != null) 
		{
			if (state.segment != -1) 
			{
				emit(true, false);
			}
			// Reset buffered values
			if (mode != 4)
			{
				emittedCount = 0;
				multiSegment = requiredSegments > 0;
				state.segment = -1;
				segmentPings = 0;
			}
		}
	}
}
