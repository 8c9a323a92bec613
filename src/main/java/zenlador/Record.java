/*
 * Plain data holder for a start value, end value, count, step and item strings.
 */
package zenlador;

class Record {
    int startValue;
    int endValue;
    int count;
    int step;
    String [] items;

}
