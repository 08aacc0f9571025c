/*
 * Single callback that hands the tapped customer's Account to the listener.
 */
package com.telsaren.integra8.mobilesales.v2.v3.inf;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.Account;

public interface OnCustomerClickListener {

    void onCustomerClick(Account account);
}
