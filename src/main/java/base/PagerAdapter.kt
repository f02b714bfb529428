/*
 * Makes app.common.FragmentListAdapter available as PagerAdapter in the base package.
 */
package base

typealias PagerAdapter = app.common.FragmentListAdapter
