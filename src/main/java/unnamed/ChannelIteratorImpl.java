/*
 * Receives elements from a segmented channel one at a time, in a fetch step and a take step.
 * hasNext claims the next receive index from the channel's RECEIVERS counter and maps it to a
 * segment and a cell. It then asks the channel for that cell's element, and suspends on a reusable
 * continuation when none is ready. The element, or a closed marker, is parked in state, which next
 * hands out and clears, so callers must alternate hasNext and next. While a wait is pending, the
 * stored continuation lets a cancellation be routed back to the cell the wait occupies.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

// Class: ChannelIteratorImpl
public final class ChannelIteratorImpl implements SegmentWaiter {
   public final ChannelCore channel;
   /**
    * NO_RESULT when nothing is buffered, CLOSED once the channel was seen closed, otherwise the
    * element that next will return.
    */
   public Object state;

   /**
    * Set only while hasNext is parked in a cell, and cleared before that waiter is resumed, so a
    * cancellation arriving later is ignored.
    */
   public Callback continuation;

   public ChannelIteratorImpl(ChannelCore channel) {
      this.channel = channel;
      this.state = ChannelSymbols.NO_RESULT;
   }

   @Override
   public final void onCancellation(SegmentBase segment, int index) {
      Callback it = this.continuation;
      if (it != null) {
         it.onCancellation(segment, index);
      }
   }

   public final Object hasNext(ContinuationBase2 completion) {
      try {
         Object state = this.state;
         MarkerSymbol noResult = ChannelSymbols.NO_RESULT;
         boolean hasElement = true;
         // An element already buffered by an earlier hasNext is kept, and the call returns true
         // without claiming another index.
         if (state == noResult || state == ChannelSymbols.CLOSED) {
            AtomicReferenceFieldUpdater segmentUpdater = ChannelCore.RECEIVE_SEGMENT;
            ChannelCore channel = this.channel;
            BufferSegment last = (BufferSegment) segmentUpdater.get(channel);
            while (true) {
               // A closed channel ends iteration: its close cause is rethrown if there is one,
               // otherwise hasNext reports false.
               if (channel.isClosedForReceive()) {
                  this.state = ChannelSymbols.CLOSED;
                  Throwable result = channel.closeCause();
                  if (result != null) {
                     int marker = InlineMarker.value;
                     throw result;
                  }
                  hasElement = false;
                  break;
               }
               // Every attempt claims a fresh index. With a segment size of 32, index 70 maps to
               // segment 2, cell 6.
               long index = ChannelCore.RECEIVERS.getAndIncrement(channel);
               long segmentSize = ChannelSymbols.SEGMENT_SIZE;
               long segmentId = index / segmentSize;
               int i = (int) (index % segmentSize);
               BufferSegment segment;
               if (last.id != segmentId) {
                  segment = channel.findSegment(segmentId, last);
                  // The segment could not be obtained, so the loop claims a new index rather than
                  // reusing this one.
                  if (segment == null) {
                     continue;
                  }
               } else {
                  segment = last;
               }
               Object cell = channel.updateCellReceive(segment, i, index, null);
               MarkerSymbol suspended = ChannelSymbols.SUSPENDED;
               if (cell != suspended) {
                  MarkerSymbol failed = ChannelSymbols.FAILED;
                  // A failed cell yields nothing. If senders have already passed this index, the
                  // segment drops its link to the previous one, and the loop moves on to the next
                  // index.
                  if (cell == failed) {
                     if (index < channel.sendersCount()) {
                        segment.cleanPrevious();
                     }
                     last = segment;
                     continue;
                  }
                  // Nothing is ready yet, so the same cell is tried again, this time with this
                  // iterator registered as the waiter.
                  if (cell == ChannelSymbols.SUSPENDED_NO_WAITER) {
                     // no element yet: suspend until a sender delivers one or the channel closes
                     ChannelCore owner = this.channel;
                     // The waiter wraps completion's intercepted continuation, and its getResult
                     // is what a suspended call hands back to the caller.
                     Callback waiter = ComposeRuntime.reusableContinuation(ComposeHelpers.withInterceptor(completion));
                     waiting: {
                        try {
                           this.continuation = waiter;
                           Object retried = owner.updateCellReceive(segment, i, index, this);
                           // The waiter is now parked in the cell. Hooking the segment and index
                           // onto it lets cancellation clear that cell.
                           if (retried == suspended) {
                              onCancellation(segment, i);
                           } else {
                              if (retried == failed) {
                                 if (index < owner.sendersCount()) {
                                    segment.cleanPrevious();
                                 }
                                 BufferSegment current = (BufferSegment) ChannelCore.RECEIVE_SEGMENT.get(owner);
                                 // Same claiming loop as above, but each attempt registers this
                                 // iterator as the waiter, and a closed channel resumes the waiter
                                 // with false or with the close cause.
                                 while (true) {
                                    if (owner.isClosedForReceive()) {
                                       Callback pending = this.continuation;
                                       pending.getClass();
                                       this.continuation = null;
                                       this.state = ChannelSymbols.CLOSED;
                                       Throwable result = channel.closeCause();
                                       if (result == null) {
                                          pending.resumeWith(Boolean.FALSE);
                                          break waiting;
                                       }
                                       pending.resumeWith(new Failure(result));
                                       break waiting;
                                    }
                                    long nextIndex = ChannelCore.RECEIVERS.getAndIncrement(owner);
                                    long size = ChannelSymbols.SEGMENT_SIZE;
                                    long nextSegmentId = nextIndex / size;
                                    int nextI = (int) (nextIndex % size);
                                    if (current.id != nextSegmentId) {
                                       BufferSegment found = owner.findSegment(nextSegmentId, current);
                                       if (found == null) {
                                          continue;
                                       }
                                       current = found;
                                    }
                                    Object nextCell = owner.updateCellReceive(current, nextI, nextIndex, this);
                                    if (nextCell == ChannelSymbols.SUSPENDED) {
                                       onCancellation(current, nextI);
                                       break waiting;
                                    }
                                    if (nextCell == ChannelSymbols.FAILED) {
                                       if (nextIndex < owner.sendersCount()) {
                                          current.cleanPrevious();
                                       }
                                       continue;
                                    }
                                    // With a waiter supplied, this outcome is not expected and is
                                    // treated as an error.
                                    if (nextCell == ChannelSymbols.SUSPENDED_NO_WAITER) {
                                       throw new IllegalStateException("unexpected");
                                    }
                                    current.cleanPrevious();
                                    this.state = nextCell;
                                    break;
                                 }
                              } else {
                                 segment.cleanPrevious();
                                 this.state = retried;
                              }
                              // An element was obtained without parking, so the waiter is released
                              // and resumed at once with true.
                              this.continuation = null;
                              waiter.resume(Boolean.TRUE, null);
                           }
                        } catch (Throwable failure) {
                           // If anything throws, the waiter gives up its claim before the failure
                           // propagates.
                           waiter.releaseClaimed();
                           throw failure;
                        }
                     }
                     return waiter.getResult();
                  }
                  // The cell held an element, which is buffered for next.
                  segment.cleanPrevious();
                  this.state = cell;
                  break;
               }
               Logger.error("unreachable");
               return null;
            }
         }
         // True whenever an element is buffered, whether it was fetched just now or earlier.
         return hasElement;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Hands out the element buffered by hasNext and resets state to NO_RESULT, so the following
    * hasNext fetches again. A CLOSED marker throws the channel's receive exception, and calling
    * next without hasNext logs an error and returns null.
    */
   public final Object next() {
      try {
         Object result = this.state;
         MarkerSymbol noResult = ChannelSymbols.NO_RESULT;
         if (result != noResult) {
            this.state = noResult;
            if (result == ChannelSymbols.CLOSED) {
               Throwable cause = this.channel.receiveException();
               int marker = InlineMarker.value;
               throw cause;
            }
            return result;
         }
         Logger.error("`hasNext()` has not been invoked");
         return null;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * The unchecked cast lets any Throwable, checked ones included, escape without being declared.
    * The method never returns normally.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
