package pl.miberen.miberen.data.cache
