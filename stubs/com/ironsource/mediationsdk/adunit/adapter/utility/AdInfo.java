// Stand-in for ironSource AdInfo: the shown ad's details; the code reads none.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
