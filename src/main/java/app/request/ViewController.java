/*
 * Turns ID3-style text records and content position updates into queued segment pings via
 * PingTracker. parseId3 splits a record into positional fields and passes the ad or track text to
 * selectAsset, which points tracker at the PingTracker for that asset: the single one, or one from
 * the pool that createTrackers builds for view type 4. update then advances that tracker one
 * offset unit at a time, crediting hits to segment buckets and calling emit and reset when a
 * bucket fills, the window changes or playback jumps. createTrackers must run first; until then
 * update returns false and the other methods do nothing to a tracker.
 */
package app.request;

import java.util.Iterator;
import java.util.LinkedList;

public final class ViewController 
{
	public static final class Id3Frame
	{
		public boolean isGenre;
		public int kind;
		public char delimiter;
		public String channel;
		public String station;
		public String show;
		public String year;
		public String genre;
		public int trackIndex;
		public long trackId;
		public int trackLength;
		public int trackType;
	}

	public int infoFieldIndex;
	public int firstFieldIndex;
	public int secondFieldIndex;
	public int thirdFieldIndex;
	public int adFieldIndex;
	public int trackFieldIndex;
	public int skippedFieldIndex;
	public int maxFieldIndex;
	public boolean verbose;
	public AppLogger logger;
	public String extraText;
	public String emptyText;
	public String assetId;
	public String lastTrackText;
	public String lastAdText;
	public String adText;
	public String trackText;
	public boolean trackChanged;
	public boolean adChanged;
	public boolean infoTag;
	public int maxTextLength;
	public int maxPings;	// <= 0 means unlimited
	public int segmentLength;
	public int requiredSegments;
	public int viewType;
	public int windowLength;
	public int minHits;
	public int minOffset;
	public int maxOffset;
	public int threshold;
	public int fallbackSegment;
	public int assetSource;	// 1 = asset from ad text, 2 = asset from track text
	public String id3Tag;
	public String thirdField;
	public String infoText;
	public String firstField;
	public String secondField;
	/**
	 * Pool used only when viewType is 4; filled by createTrackers and searched by selectAsset.
	 */
	public LinkedList trackers;
	public int maxTrackers;
	/**
	 * The tracker that update, hasPendingSegments and setFallback act on; null until
	 * createTrackers runs, and in view type 4 selectAsset repoints it to a member of trackers.
	 */
	public PingTracker tracker;
	/**
	 * Set on each selectAsset call; true only when a non-null current asset differs from the new
	 * one.
	 */
	public boolean assetChanged;

	/**
	 * Returns false only when there is no tracker; every other path returns true, so the result
	 * says the update was handled, not that a ping was queued.
	 */
	public final boolean update(long contentSegment, long contentOffset)
	{
		if (tracker == null)
		{
			return false;
		}

		final int segmentCount = tracker.segmentCount;
		final int WINDOW_LENGTH = tracker.windowLength;
		// 1-based window number within a day: with windowLength 300 there are 288 windows per day,
		// contentSegment 900 gives segmentTime 3 and segment 4, and contentSegment 86400 wraps
		// back to segment 1.
		final int WINDOW_SEGMENTS_PER_DAY = (86400 / WINDOW_LENGTH); 
		final int segmentTime = (int)(contentSegment / WINDOW_LENGTH);
		int segment = (segmentTime % WINDOW_SEGMENTS_PER_DAY) + 1;
		long now = Clock.now();

		final int SEGMENT_LENGTH = tracker.segmentLength;
		final int SEGMENT_HITS_MIN = tracker.minHits;
		final int SEGMENTS_REQUIRED = tracker.requiredSegments;
		final int VIEW_TYPE = tracker.mode;
		
		final int MIN_OFFSET = tracker.minOffset;
		final int MAX_OFFSET = tracker.maxOffset;

		PingTracker.SegmentState state = tracker.state;
		
		// An idle tracker, fresh or after clearState, just starts a window at this position; this
		// first update credits no hits.
		if (state.segment == -1) 
		{	
			tracker.reset(segment, now, contentSegment, contentOffset);
			if (VIEW_TYPE == 0 || VIEW_TYPE == 3) 
			{
				tracker.emit(false, false);
			}
			return true;
		}
		
		// Modes 0 and 3 send on every update
		if (VIEW_TYPE == 0 || VIEW_TYPE == 3) 
		{
			// State is overwritten without counting hits; in mode 0 emit skips its segmentPings
			// check, so a ping can be queued on each call while maxPings allows.
			state.segment = segment;
			state.index = (int)(contentSegment % WINDOW_LENGTH) / SEGMENT_LENGTH;
			state.lastTime = now;
			state.contentSegment = contentSegment;
			state.contentOffset = contentOffset;
			
			tracker.emit(false, false);
			return true;
		}

		// A zero lastTime gives no elapsed time to compare offsets with, so the update only
		// records the position, or flushes and restarts when the window has changed.
		final boolean dupTimeOffset = state.lastTime == 0;
		if (dupTimeOffset) 
		{
			if (state.segment == segment) 
			{
				state.segment = segment;
				state.index = (int)(contentSegment % WINDOW_LENGTH) / SEGMENT_LENGTH;
				state.lastTime = now;
				state.contentSegment = contentSegment;
				state.contentOffset = contentOffset;
				
				return true;
			}
			else
			{
				tracker.emit(false, false);
				tracker.reset(segment, now, contentSegment, contentOffset);
				return true;
			}
		}
		// Once maxPings pings are queued since the last reset, later updates are ignored and state
		// is not advanced; view type 4 keeps tracking, and emit still refuses extra pings.
		if (tracker.maxPings > 0 && tracker.emittedCount >= tracker.maxPings && VIEW_TYPE != 4)
		{
			return true;
		}

		// A new segment time has been reported
		{
			logger.log('D', "View pattern: contentOffset:%d-%d=%d timeOffset:%d-%d=%d segment:new=%d current=%d", contentOffset, state.contentOffset, (contentOffset - state.contentOffset), now, state.lastTime, (now - state.lastTime), segment, state.segment);
			
			// Allowed drift between offset and clock: 2 for short gaps, else half the elapsed
			// time, so 10 elapsed allows 5.
			long sampleTimeDeviation = 2;
			if ((now - state.lastTime) > (sampleTimeDeviation * 2))
			{
				// Allow more deviation for long sampling intervals
				sampleTimeDeviation = (now - state.lastTime) / 2;
			}

			long currOffset = state.contentOffset;
			boolean[] segList = state.sent;
			int[] hitsList = state.hits;
			
			// Example with 10 elapsed and deviation 5: offset 100 to 120 gives 20 - 10 = 10 > 5, a
			// skip when MIN_OFFSET is at most 20; 100 to 108 gives -2 and is walked. An equal or
			// lower offset is also a skip, so a repeated position credits no hit.
			if (contentOffset <= currOffset ||
				((contentOffset - currOffset) >= MIN_OFFSET &&
				((contentOffset - currOffset) - (now - state.lastTime) > sampleTimeDeviation ||
				(MAX_OFFSET > 0 && (contentOffset - currOffset) > MAX_OFFSET))))
			{
				// The player went back or skipped ahead
				if (verbose) 
				{
					// Event 5 marks a backward jump; 6 is logged only when the jump both outran
					// the clock and exceeded MAX_OFFSET.
					if (contentOffset < currOffset) 
					{
						logger.logEvent(5, contentSegment);
					}
					else if ((contentOffset - currOffset) - (now - state.lastTime) > sampleTimeDeviation && MAX_OFFSET > 0 && (contentOffset - currOffset) > MAX_OFFSET)
					{
						logger.logEvent(6, contentSegment);
					}

				}
				if (segment != state.segment) 
				{
					// A different segment to the currently active one: restart
					tracker.emit(false, false);
					tracker.reset(segment, now, contentSegment, contentOffset);
					return true;
				}
				else
				{
					// Same window: the bucket at the new position is flushed if full and unsent or
					// cleared if already sent, then the position is recorded without crediting the
					// jumped span.
					segment = state.segment;
					int segmentIndex = (int)(contentSegment % WINDOW_LENGTH) / SEGMENT_LENGTH;
					if (tracker.mode != 4)
					{
						if (!segList[segmentIndex])
						{
							if (hitsList[segmentIndex] >= SEGMENT_LENGTH)
							{
								tracker.emit(false, false);
							}
						}
						else
						{
							hitsList[segmentIndex] = 0;
							segList[segmentIndex] = false;
						}
					}
					state.segment = segment;
					state.index = segmentIndex;
					state.lastTime = now;
					state.contentSegment = contentSegment;
					state.contentOffset = contentOffset;
					return true;
				}
			}

			// Walk through every offset between the current one and the new one
			contentSegment = state.contentSegment + 1; // next segment

			// Each offset step counts as one ping toward totalPings and segmentPings and adds one
			// hit.
			for (long offset = currOffset + 1; offset <= contentOffset; offset++) 
			{
				tracker.totalPings++;
				tracker.segmentPings++;
				segment = (int)((contentSegment / WINDOW_LENGTH) % WINDOW_SEGMENTS_PER_DAY) + 1;
				int segmentIndex = (int)(contentSegment % WINDOW_LENGTH) / SEGMENT_LENGTH;
				// The hit goes to currentIndex, the bucket of the previous position, so a step
				// from bucket 0 into bucket 1 still credits bucket 0.
				int currentIndex = state.index;
				now = Clock.now();
				if (segment == state.segment)
				{
					// Entering another bucket: a full, unsent one is flushed before reuse; one
					// already sent is cleared so it counts again.
					if (segmentIndex != currentIndex) 
					{
						if (!segList[segmentIndex])
						{
							if (hitsList[segmentIndex] >= SEGMENT_LENGTH)
							{
								tracker.emit(false, false);
							}
						}
						else
						{
							hitsList[segmentIndex] = 0;
							segList[segmentIndex] = false;
						}
					}
					hitsList[currentIndex]++;
					state.index = segmentIndex;
					state.lastTime = now;
					state.contentSegment = contentSegment;
					state.contentOffset = offset;
					logger.log('D', "Seg View pattern: type(%d), seg(%d) pattern %s",
									tracker.mode, state.segment, tracker.formatSegments(hitsList));
					// Emit if segment has enough pings
					if (tracker.multiSegment && hitsList[currentIndex] >= SEGMENT_HITS_MIN) 
					{
						// Counting stops once SEGMENTS_REQUIRED buckets are found: with 2
						// required, minHits 30 and hits 30:10:31:0:0 it reaches 2 at index 2, and
						// emit(false, true) keeps the counts and marks those buckets sent instead
						// of zeroing them.
						int segments = 0;
						for (int i = 0; (segments < SEGMENTS_REQUIRED) && i < segmentCount; i++) 
						{
							 if (hitsList[i] >= SEGMENT_HITS_MIN)
							 {
								 segments++;
							 }
						}
						if (segments >= SEGMENTS_REQUIRED)
						{
							tracker.emit(false, true);
						}
					}
					else if (tracker.mode != 4 && hitsList[segmentIndex] >= SEGMENT_LENGTH) 
					{
						// Segments are out-of-date or already sent
						if (!segList[segmentIndex])
						{
							tracker.emit(false, false);
						}
						else
						{
							// A full bucket already sent is not sent twice: it is marked unsent
							// and restarts at a count of one.
							segList[segmentIndex] = false;
							hitsList[segmentIndex] = 1;
						}
					}
				}
				else 
				{
					// A different segment to the currently active one: restart
					hitsList[currentIndex]++;
					logger.log('D', "Seg View pattern: type(%d), seg(%d) pattern %s",
									tracker.mode, state.segment, tracker.formatSegments(hitsList));
					// Crossing into another window: the credited hit is flushed with the old
					// window, then the tracker restarts in the new window at this offset.
					tracker.emit(false, false);
					tracker.reset(segment, now, contentSegment, offset);
				}
				contentSegment += 1; // next segment
			}
			return true;
		}
	}
	
	/**
	 * True when some bucket of the current tracker has at least minHits and is unsent, which is
	 * what emit would pick up; false with no tracker.
	 */
	public final boolean hasPendingSegments() 
	{
		// Whether any segment has enough hits but has not been sent yet
		boolean result = false;
		if (tracker != null) 
		{
			for (int i = 0; i < tracker.segmentCount; i++) 
			{
				if (tracker.state.hits[i] >= tracker.minHits && !tracker.state.sent[i])
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public final void parseId3(String id3) 
	{
		// Populate the fields from the '/' separated ID3 record
		id3Tag = "";
		thirdField = "";
		infoText = "";
		firstField = "";
		secondField = "";

		String tmpAdText = "";
		String tmpTrackText = "";
		int i, j = 0;
		adChanged = false;		
		trackChanged = false;		
		// Fields are matched by position j; split drops trailing empty items. When indices
		// coincide the earlier branch wins, positions below maxFieldIndex matching no index are
		// dropped silently, and maxTextLength only ever grows.
		String[] items = id3.split("/");
		for (String item : items) 
		{
			if (j == this.firstFieldIndex)
			{
				firstField = item;
			}
			else if (j == this.secondFieldIndex)
			{
				secondField = item;
			}
			else if (j == this.thirdFieldIndex)
			{
				thirdField = item;
			}
			else if (j == this.skippedFieldIndex)
			{
				// do nothing
			}
			else if (j == this.adFieldIndex) 
			{
				i = item.length();
				if (i > maxTextLength) 
				{
					maxTextLength = i;
				}
				tmpAdText = item;
			}
			else if (j == this.trackFieldIndex) 
			{
				i = item.length();
				if (i > maxTextLength) 
				{
					maxTextLength = i;
				}
				tmpTrackText = item;
			}
			else if (j == this.infoFieldIndex) 
			{
				infoText = item;
			}
			else if (j >= this.maxFieldIndex) 
			{
				// Unsupported field
				logger.log('E', "Ignoring field (%s) from ID3 tag(%s)", item, id3);
			}
			j++;
		}

		id3Tag = id3;
		// When both texts equal emptyText the record is an info tag: adText, trackText, their last
		// values and the asset are left unchanged.
		boolean adTextEmpty    = emptyText.equals(tmpAdText);
		boolean trackTextEmpty = emptyText.equals(tmpTrackText);
		if (adTextEmpty && trackTextEmpty) 
		{
			// Neither ad text nor track text: an info tag
			logger.log('D', "Info Tag: %s.\n", infoText);
			infoTag = true;
			return;
		}
		infoTag = false;
		adText = tmpAdText;
		if (!adTextEmpty) 
		{
			// Change flags compare with the last non-empty text, not with the previous record.
			adChanged = !(lastAdText.equals(tmpAdText));
			lastAdText = tmpAdText;
			if (assetSource == 1) 
			{
				selectAsset(tmpAdText);
			}
		}
		trackText = tmpTrackText;
		if (!trackTextEmpty) 
		{
			trackChanged = !(lastTrackText.equals(tmpTrackText));
			lastTrackText = tmpTrackText;
			if (assetSource == 2) 
			{
				selectAsset(tmpTrackText);
			}
		}
		return;
	}

	/**
	 * Fallback switches the tracker to mode 0 so emit can use fallbackSegment while no window is
	 * active; turning it off sets mode 2 whatever mode the tracker was built with.
	 */
	public final void setFallback(boolean state) 
	{
		if (tracker != null) 
		{
			tracker.useFallback = state;
			if (state) 
			{
				tracker.mode = 0;
			}
			else
			{
				tracker.mode = 2;
			}
		}
	}
	
	public final void selectAsset(String assetID) 
	{
		PingTracker result = null;
		// With a null assetId assetChanged stays false and the call has no effect.
		assetChanged = (assetId != null && !(assetId.equals(assetID)));
		if (assetChanged) 
		{
			assetId = assetID;
			// Outside view type 4 the single tracker is reused: clearState flushes any pending
			// ping for the old asset before totalPings restarts.
			if (viewType != 4) 
			{
				if (tracker != null) 
				{
					tracker.clearState();
					String lastAssetID = tracker.assetId;
					String currAssetID = assetId;
					if (!(lastAssetID != null && lastAssetID.equals(currAssetID))) 
					{
						tracker.totalPings = 0;
						tracker.assetId = currAssetID;
					}
				}
			}
			else if (trackers != null) 
			{
				// Look for the tracker of this asset
				if (!trackers.isEmpty()) 
				{
					// A case-insensitive asset match is selected at once without clearing the
					// current tracker; trackers with null or empty asset are remembered, the last
					// one seen winning.
					for (Iterator iter = trackers.iterator(); iter.hasNext();) 
					{
						PingTracker candidate = (PingTracker)iter.next();
						if (candidate != null) 
						{
							// Trackers without an asset can take this one
							String candidateAssetID = candidate.assetId;
							if (candidateAssetID == null || candidateAssetID.isEmpty()) 
							{
								result = candidate;
							}
							else if (candidateAssetID.equalsIgnoreCase(assetId)) 
							{
								tracker = candidate;
								return;
							}
						}
					}
				}
				if (result != null) 
				{
					// Syncing views with assets 
					String lastAssetID = result.assetId;
					String currAssetID = assetId;
					if (!(lastAssetID != null && lastAssetID.equals(currAssetID))) 
					{
						result.totalPings = 0;
						result.assetId = currAssetID;
					}
					tracker = result;
					return;
				}
	
				// Otherwise take the least recently active tracker
				if (!trackers.isEmpty()) 
				{
					// Picks the smallest state.lastTime, ties keeping the earlier tracker; only
					// this path clears the previous tracker before switching.
					long lastSegment = -1;
					for (Iterator iter = trackers.iterator(); iter.hasNext();) 
					{
						PingTracker candidate = (PingTracker)iter.next();
						if (candidate != null) 
						{
							long currSegmment = candidate.state.lastTime;
							if (lastSegment == -1 || lastSegment > currSegmment) 
							{
								lastSegment = currSegmment;
								result = candidate;
							}
						}
					}
				}
				if (result != null)
				{
					if (tracker != null)
					{
						tracker.clearState();
					}
					tracker = result;
					String lastAssetID = tracker.assetId;
					String currAssetID = assetId;
					if (!(lastAssetID != null && lastAssetID.equals(currAssetID))) 
					{
						tracker.totalPings = 0;
						tracker.assetId = currAssetID;
					}
				}
			}
		}		
	}
		
	public final void createTrackers(int size) 
	{
		// Rebuilding discards the existing pool and its queued pings; with size zero or less no
		// tracker is added.
		if (viewType == 4) 
		{
			// One tracker per station
			maxTrackers = size;
			if (trackers == null) 
			{
				trackers = new LinkedList();
			}
			else
			{
				if (trackers != null && !trackers.isEmpty()) 
				{
					trackers.clear();
				}
				tracker = null;
			}
			if (trackers != null && trackers.isEmpty()) 
			{
				while (trackers.size() < maxTrackers) 
				{
					tracker = new PingTracker(windowLength, segmentLength, minHits, viewType, requiredSegments, minOffset, maxOffset, maxPings, threshold, fallbackSegment, logger, verbose);
					trackers.add(tracker);
				}
				if (!trackers.isEmpty()) 
				{
					tracker = (PingTracker)trackers.get(0);
				}
			}
			logger.log('D', "DAYPART Views stations max(%d). Views[0] %sselected", maxTrackers, tracker == null ? "NOT " : "");
		}
		else 
		{
			// Other view types get one new tracker, replacing any previous one and its state.
			tracker = new PingTracker(windowLength, segmentLength, minHits, viewType, requiredSegments, minOffset, maxOffset, maxPings, threshold, fallbackSegment, logger, verbose);
			logger.log('D', "View %sselected", "");
		}
	}
}
