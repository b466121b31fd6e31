package com.lordedex.android;

class PatternPersistTask implements Runnable {
    final CustomBufferBuilder activity;


    PatternPersistTask(CustomBufferBuilder activity2) {
        this.activity = activity2;
    }

	@Override
	public void run() {
    	PatternDatabase db = new PatternDatabase(activity);
    	db.open();
    	
    	//check for "new" pattern vs edit, then insert or update
    	if ( activity.getIntent().getExtras().getInt("PATTERN") != -1  ) {
    		if ( activity.sequence.getPatternId() != -1)
    			db.updatePattern(activity.sequence);
    		else
    			db.insertPattern(activity.sequence);
    		
    		}
    	else {
    		db.insertPattern(activity.sequence);
    		}
    	
    	// The database is opened and closed within this single run.
    	db.close();
    	
    }
}
