/*
 * Declares a class with no fields or methods.
 */
package com.ixnomex.baseifire.view.aty.trade;

public class ListTradeHiddleAty {}
