/*
 * Saves the builder's pattern through a newly opened PatternDatabase, then closes it. If the
 * launching intent's PATTERN extra is -1, the pattern is always inserted. Otherwise it is updated
 * when it already has an id, and inserted when its id is -1.
 */
package com.lordedex.android;

class PatternPersistTask implements Runnable {
    final CustomBufferBuilder activity;


    PatternPersistTask(CustomBufferBuilder activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
    	PatternDatabase db = new PatternDatabase(activity);
    	db.open();
    	
    	//check for "new" pattern vs edit, then insert or update
    	if ( activity.getIntent().getExtras().getInt("PATTERN") != -1  ) {
    		if ( activity.pattern.getPatternId() != -1)
    			db.updatePattern(activity.pattern);
    		else
    			db.insertPattern(activity.pattern);
    		
    		}
    	else {
    		db.insertPattern(activity.pattern);
    		}
    	
    	db.close();
    	
    }
}
