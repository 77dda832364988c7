package com.dranetor.sdk.occa.ras21;
