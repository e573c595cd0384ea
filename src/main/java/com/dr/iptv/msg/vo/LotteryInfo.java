/*
 * Holds a remaining-times count and prizes as both a set and a list of integers; the two
 * collections are set separately and nothing here keeps them in step.
 */
package com.dr.iptv.msg.vo;

import java.util.List;
import java.util.Set;

public class LotteryInfo {
	private int leftTimes;
	private Set<Integer> prizeSet;
	private List<Integer> prizeList;
	public int getLeftTimes() {
		return leftTimes;
	}
	public void setLeftTimes(int leftTimes) {
		this.leftTimes = leftTimes;
	}
	public Set<Integer> getPrizeSet() {
		return prizeSet;
	}
	public void setPrizeSet(Set<Integer> prizeSet) {
		this.prizeSet = prizeSet;
	}
	public List<Integer> getPrizeList() {
		return prizeList;
	}
	public void setPrizeList(List<Integer> prizeList) {
		this.prizeList = prizeList;
	}
	
}
