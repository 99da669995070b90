package com.ibm.lpex.core;

/**
 * Utility class for profiling.
 */

public final class LpexTime
{
   private static long _lastTime;
   private static String _lastEvent;

   private LpexTime()
   {
   }

   /**
    * Writes a message to standard output indicating the time elapsed 
    * since the last event recorded.
    * 
    * @param event Event.
    */

   public static void recordEvent( String event )
   {
      long time;
      
      time = System.currentTimeMillis();
      // The first event after reset only starts timing; nothing is printed.
      if ( _lastEvent != null )
      {
         long interval;
         
         interval = time - _lastTime;
         // A negative interval (clock moved back) is skipped silently; the event is still
         // recorded.
         if ( interval >= 0 )
            System.out.println( "\"" + _lastEvent + "\" to \"" + event + "\" = " + interval + "ms" );
      }
      _lastEvent = event;
      // The clock is read again rather than reusing time, so the println cost is excluded from the
      // next interval.
      _lastTime = System.currentTimeMillis();
   }

   /**
    * Forgets the last event recorded.
    */
   public static void reset()
   {
      _lastEvent = null;
   }
}
