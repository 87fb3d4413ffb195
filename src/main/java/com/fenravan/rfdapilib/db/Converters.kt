package com.fenravan.rfdapilib.db

/**
 * The type converters DealersDb and ForumsDb name. Neither database has a DAO that reads or writes a
 * converted column (the dealers table holds only ints, strings and a flag, and the forums table's
 * list columns are never queried), so no conversion is declared.
 */
class Converters
