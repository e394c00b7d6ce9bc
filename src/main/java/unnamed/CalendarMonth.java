/*
 * Immutable description of one calendar month: year, month, day count, offset of day one from the
 * start of the week, and the UTC millisecond range it covers. The end of the range is derived in
 * the constructor, so equals and hashCode cover only the five inputs and toString leaves the end
 * out.
 */
package unnamed;

public final class CalendarMonth {
    public final int year;
    public final int month;
    public final int numberOfDays;
    public final int daysFromStartOfWeekToFirstOfMonth;
    public final long startUtcTimeMillis;
    public final long endUtcTimeMillis;

    /**
     * The product numberOfDays * 86400000L is computed in long, so large day counts do not
     * overflow int. With 30 days and start S, the end is S + 2,592,000,000 - 1, one millisecond
     * before the following month would begin.
     */
    public CalendarMonth(int year, int month, int numberOfDays, int daysFromStartOfWeekToFirstOfMonth, long startUtcTimeMillis) {
        this.year = year;
        this.month = month;
        this.numberOfDays = numberOfDays;
        this.daysFromStartOfWeekToFirstOfMonth = daysFromStartOfWeekToFirstOfMonth;
        this.startUtcTimeMillis = startUtcTimeMillis;
        // Last millisecond of the month.
        this.endUtcTimeMillis = numberOfDays * 86400000L + startUtcTimeMillis - 1L;
    }

    @Override
    public final boolean equals(Object obj){
        if(this==obj){
            return true;
        }
        if(!(obj instanceof CalendarMonth)){
            return false;
        }
        CalendarMonth calendarMonth = (CalendarMonth)obj;
        if(this.year!=calendarMonth.year){
            return  false;
        }
        if(this.month!=calendarMonth.month){
            return  false;          
        }
        if(this.numberOfDays!=calendarMonth.numberOfDays){
            return  false;
        }
        if(this.daysFromStartOfWeekToFirstOfMonth!=calendarMonth.daysFromStartOfWeekToFirstOfMonth){
            return  false;
        }
        // The end is not compared, since it follows from numberOfDays and startUtcTimeMillis.
        return  this.startUtcTimeMillis ==calendarMonth.startUtcTimeMillis;
    }

    /**
     * Folds in the same five fields that equals compares, in the same order, ending with the start
     * millis.
     */
    @Override
    public final int hashCode(){
        int i=Integer.hashCode(this.year)*31;
        int monthHash=HashSteps.addIntHash(this.month,i,31);
        int daysHash=HashSteps.addIntHash(this.numberOfDays,monthHash,31);
        int offsetHash=HashSteps.addIntHash(this.daysFromStartOfWeekToFirstOfMonth,daysHash,31);
        return Long.hashCode(this.startUtcTimeMillis)+offsetHash;
    }

    @Override
    public final String toString(){
        StringBuilder s=HashUtils.newBuilder("CalendarMonth(year=",this.year,", month=",this.month,", numberOfDays=");
        HashUtils.appendFields(s,this.numberOfDays,", daysFromStartOfWeekToFirstOfMonth=",this.daysFromStartOfWeekToFirstOfMonth,", startUtcTimeMillis=");
        s.append(this.startUtcTimeMillis);
        s.append(")");
        return s.toString();

    }
}
